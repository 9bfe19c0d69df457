/*
 * Settings screen: a single-fragment layout whose content comes from createFragment(), with the
 * action-bar save button hidden. The fragment is only set up on a fresh start, because after
 * recreation the FragmentManager restores the existing one.
 */
package com.solveno.ewgt.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.SettingFragment;

/**
 * @package com.solveno.ewgt.app.activity;
 * @description: 设置
 */
public class PersCentSetActivity extends BaseActivity{
    @Override
    protected int getActionBarCustomView() {
        return R.layout.actionbar_custom_other;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.settings;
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

        //获取actionbar的保存button
        TextView actionbar_save = (TextView) findViewById(R.id.actionbar_save);
        actionbar_save.setVisibility(View.GONE);

        // Skipped when state is being restored, so a second settings fragment is not stacked on
        // the restored one.
        if (savedInstanceState == null) {
            SetFragment();
        }
    }

    @Override
    protected Fragment createFragment() {
        return new SettingFragment();
    }
}
