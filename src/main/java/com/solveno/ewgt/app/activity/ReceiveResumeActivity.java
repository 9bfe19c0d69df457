/*
 * Shows the résumés received for one job by placing a `RecResumeFragment` for the `CompJob` passed
 * in the intent extras, with the save button hidden.
 */
package com.solveno.ewgt.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.RecResumeFragment;
import com.solveno.ewgt.app.model.CompJob;

public class ReceiveResumeActivity  extends BaseActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_single_fragment;
	}

	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		FragmentManager fm = getSupportFragmentManager();

		// 标题栏
		setActionBarTitle("收到的简历");

		Bundle bundle=this.getIntent().getExtras();

		// 隐藏完成按钮
		TextView modify = (TextView) findViewById(R.id.actionbar_save);
		modify.setVisibility(View.GONE);

		// The job is read under the "comJob" key and handed to the fragment's factory.
		CompJob comjob=(CompJob) bundle.getSerializable("comJob");//当前岗位

		// On recreation the fragment manager restores the existing fragment, so one is only
		// created on a first start with an empty container.
		if (savedInstanceState == null) {
			RecResumeFragment recFragment = (RecResumeFragment)fm.findFragmentById(R.id.id_fragmentContainer);
		if (recFragment == null) {
			recFragment = RecResumeFragment.newInstance(comjob);

			fm.beginTransaction()
					.add(R.id.id_fragmentContainer, recFragment)
					.commit();
			}
    }
	}
}
