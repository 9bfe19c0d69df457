/*
 * Lists the job-seeking entries of one resume in a JobPersonFragment and adds new ones. The add
 * button opens JobPersonActivity with the resume under request 5, and the returned entry is
 * appended to the fragment. Results under request 1 replace an existing entry instead. The resume
 * is saved in the instance state so a recreated activity keeps it.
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
import com.solveno.ewgt.app.fragment.JobPersonFragment;
import com.solveno.ewgt.app.model.PersonJob;
import com.solveno.ewgt.app.model.Resume;

/**
 * 求职者添加page
 */
public class JobPersonAddActivity extends BaseActivity {
    private JobPersonFragment jobPersonFragment;

    private Resume resume;

    @Override
    protected int getActionBarCustomView() {
        return R.layout.actionbar_custom_other;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.activi_title_fbqz;
    }


    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Button btn_add = (Button) findViewById(R.id.jobperson_btn_add);
        TextView btn_save = (TextView) findViewById(R.id.actionbar_save);
        btn_save.setVisibility(View.GONE);
        btn_add.setOnClickListener(this);
        final FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager restores the fragment, so it is looked up by id and
        // added only on first launch with a resume.
        jobPersonFragment = (JobPersonFragment) fm.findFragmentById(R.id.jobperson_list);
       
        if (savedInstanceState == null) {
        	// On first launch the extras must be present, but the resume may be null, in which
        	// case no list is added.
        	resume = (Resume) getIntent().getExtras().getSerializable("resume");
           
            if (resume != null && jobPersonFragment == null) {
                jobPersonFragment = JobPersonFragment.newInstance(resume);
                fm.beginTransaction().add(R.id.jobperson_list, jobPersonFragment).commit();
               
            }
        } else {
            resume = (Resume) savedInstanceState.getSerializable("resume");
        }
       
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_addjobperson;
    }
	
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jobperson_btn_add:
                Intent intent = new Intent();
                intent.setClass(this, JobPersonActivity.class);
                intent.putExtra("resume", resume);
                startActivityForResult(intent, 5);
                break;
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only data is checked, not resultCode; leaving JobPersonActivity with back returns no
        // data and changes nothing.
        if (data != null) {
            if (requestCode == 5) {
                PersonJob personJob =(PersonJob) data.getExtras().get("personjob");
                jobPersonFragment.addItem(personJob);
            }
            if (requestCode == 1) {
                PersonJob personJob =(PersonJob) data.getExtras().get("personjob");
                jobPersonFragment.modifyItem(personJob);
            }
           

        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
       super.onSaveInstanceState(outState);
       outState.putSerializable("resume",resume);
    }
}
