/*
 * Hosts an `InfoListSelectFragment` for the `type` given in the intent, with the save button
 * hidden and a fixed title.
 */
package com.solveno.ewgt.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.InfoListSelectFragment;

public class PubInfoActivity extends BaseActivity {
    @Override
    protected int getActionBarCustomView() {
        return R.layout.actionbar_custom_other;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_fragment;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Intent intent=getIntent();

        // 完成按钮隐藏
        findViewById(R.id.actionbar_save).setVisibility(View.GONE);
        // 标题栏
        setActionBarTitle("信息选择");

        int type = intent.getIntExtra("type",0);
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment, so a new one is
        // only added when the container is empty.
        InfoListSelectFragment infoListSelectFragment = (InfoListSelectFragment)fm.findFragmentById(R.id.id_fragmentContainer);
        if (infoListSelectFragment == null) {
            // The intent's type is passed through unchanged; 0 if the extra is absent.
            infoListSelectFragment = InfoListSelectFragment.newInstance(type,null);

            fm.beginTransaction()
                    .add(R.id.id_fragmentContainer, infoListSelectFragment)
                    .commit();
        }
    }
}
