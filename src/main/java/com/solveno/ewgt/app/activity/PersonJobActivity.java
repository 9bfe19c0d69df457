/*
 * Screen for posting a recruitment entry: it places a PersonJobFragment in the info_detail
 * container. The fragment's arguments are the Bundle stored under the "personJob" extra of the
 * starting Intent.
 */
package com.solveno.ewgt.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.PersonJobFragment;

import java.lang.ref.WeakReference;

/**
 * @package com.solveno.ewgt.app.activity
 * @description: 发布招聘信息
 */
public class PersonJobActivity extends BaseActivity {
    /**
     * Also used as the fragment tag in the replace transaction.
     */
    private static final String TAG = "PersonJobActivity";
    /**
     * Held weakly, so this field does not keep the fragment alive once the FragmentManager has
     * removed it.
     */
    private WeakReference<Fragment> mFragment;

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_job;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setActionBarTitle("我要招人");
        Bundle args = this.getIntent().getBundleExtra("personJob");
        PersonJobFragment fragment = new PersonJobFragment();
        // The Bundle may be null when the extra is absent; the fragment then has no arguments.
        fragment.setArguments(args);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in info_detail, including one restored after
        // recreation, so only one copy stays in the container.
        trans.replace(R.id.info_detail, fragment, TAG);
        trans.commit();
        mFragment=new WeakReference<Fragment>(fragment);
    }



}
