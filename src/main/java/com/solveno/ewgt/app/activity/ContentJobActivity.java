/*
 * Shows the job-posting screen: a ComJobInfoFragment built from the CompJob passed in the "comjob"
 * extra, placed in the fragment_resume container.
 */
package com.solveno.ewgt.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.ComJobInfoFragment;
import com.solveno.ewgt.app.model.CompJob;

public class ContentJobActivity extends BaseActivity {
	/**
	 * 展示页布局
	 */
	private ComJobInfoFragment comJobInfoFragment;

	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_resumeinfo;
	}
	
	@Override
	protected boolean hasBackButton() {
		return true;
	}
	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setActionBarTitle("发布职位");
		Bundle bundle = getIntent().getExtras();
		CompJob job = null;
		// With no extras, job stays null and the fragment is created with null.
		if (bundle != null) {
		  job = (CompJob) bundle.getSerializable("comjob");
		}
		FragmentManager fm = getSupportFragmentManager();
		comJobInfoFragment = (ComJobInfoFragment) fm
				.findFragmentById(R.id.fragment_resume);
		// The fragment is added only when the container is empty, so a recreated activity that got
		// its fragment back does not add a second one.
		if (comJobInfoFragment == null) {
			comJobInfoFragment = ComJobInfoFragment.newInstance(job);
			fm.beginTransaction()
					.add(R.id.fragment_resume, comJobInfoFragment).commit();
		}
	}
}
