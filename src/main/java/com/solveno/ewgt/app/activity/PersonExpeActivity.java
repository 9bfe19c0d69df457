/*
 * Work-experience list for one resume, shown in a PersonExpeFragment keyed by a resumeId that
 * arrives as an Intent extra and survives recreation through the saved state. The add button opens
 * ResumeExperActivity with request code 1. onActivityResult then adds the returned PersonExpe
 * (code 1) or updates it (code 2) in the fragment. The back button returns the fragment's item
 * count with result code 100 before leaving.
 */
package com.solveno.ewgt.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.PersonExpeFragment;
import com.solveno.ewgt.app.model.PersonExpe;
import com.solveno.ewgt.app.utils.TLog;

import org.apache.commons.lang3.StringUtils;

/**
 * @package com.solveno.ewgt.app.activity;
 * @description: 我的工作经历
 */
public class PersonExpeActivity extends BaseActivity{

    /**
     * Found in, or added to, the expe_list container in init(). onClick and onActivityResult call
     * it directly, so they assume it exists.
     */
    private PersonExpeFragment personExpeFragment;

    /**
     * Written to and read from the saved state so the add button still passes the same resume
     * after recreation.
     */
    private String resumeId;
    @Override
    protected int getActionBarCustomView() {
        return R.layout.actionbar_custom_other;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.activi_title_exper;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addexpe;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }



    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Button btn_add = (Button) findViewById(R.id.resume_btn_addexpe);
        TextView actionbar_save = (TextView) findViewById(R.id.actionbar_save);
        View view = findViewById(R.id.btn_back);
        // The activity handles clicks itself; onClick tells the two buttons apart by view id.
        view.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        //隐藏actionbar的保存button
        actionbar_save.setVisibility(View.GONE);

        FragmentManager fm = getSupportFragmentManager();
        personExpeFragment = (PersonExpeFragment) fm.findFragmentById(R.id.expe_list);
        // On recreation only resumeId is restored; the fragment is not created again here, because
        // the FragmentManager restores it.
        if (savedInstanceState != null) {
            resumeId = savedInstanceState.getString("resumeId");
            // Both parts hold only when the saved value is null, so a null saved value falls back
            // to the Intent extra.
            if (resumeId == null && StringUtils.isBlank(resumeId)) {
                if (this.getIntent().hasExtra("resumeId")){
                    resumeId = this.getIntent().getExtras().getString("resumeId");
                }
            }
        } else {
            // On a fresh start the fragment is added with the Intent's "resumeId", or with null
            // when the Intent carries none.
            if (this.getIntent().hasExtra("resumeId")){
                resumeId = this.getIntent().getExtras().getString("resumeId");
            }
            if(personExpeFragment == null){
                personExpeFragment= PersonExpeFragment.newInstance(resumeId);
                fm.beginTransaction().add(R.id.expe_list, personExpeFragment).commit();
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TLog.log("onSaveInstanceState");
        // Saves the current resumeId, even if it is null, so init() can read it back under the
        // same key.
        outState.putString("resumeId", resumeId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resume_btn_addexpe:
                Intent intent = new Intent();
                intent.setClass(this, ResumeExperActivity.class);
                intent.putExtra("resumeId", resumeId);
                // Request code 1 matches the "add" case in onActivityResult.
                startActivityForResult(intent, 1);
                break;

            case R.id.btn_back:
                Intent result = new Intent();
                // The count of items currently in the fragment is returned to the caller under
                // "count", with the fixed result code 100.
                result.putExtra("count", personExpeFragment.getDataSize());
                setResult(100, result);
                // setResult is called before leaving, so the caller receives the count.
                onBackPressed();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any non-null Intent is handled by request code.
        if (null != data) {
            switch (requestCode) {
                case 1:// 求职者工作经历-新增
                    PersonExpe pe = (PersonExpe) data.getExtras().get("personexpe");
                    // Code 1 results are added to the list with addItem; code 2 results replace an
                    // existing entry with modifyItem.
                    personExpeFragment.addItem(pe);
                    break;
                case 2:// 求职者工作经历-修改
                    PersonExpe personExpe = (PersonExpe) data.getExtras().get("personexpe");
                    personExpeFragment.modifyItem(personExpe);
                    break;
            }
        }
    }
}
