/*
 * Lists the user's resumes in a single fragment and lets the user create new ones. When online,
 * the relabelled create button opens ResumeInfoActivity with request code 2, and the Resume
 * returned in the "resume" extra is added through addItem. Separately, any result with result code
 * 11 and data, whatever its request code, carries an edited Resume that is passed to ModifyData.
 * The menu of a result is decided by request code first and result code second.
 */
package com.solveno.ewgt.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.ResumeFragment;
import com.solveno.ewgt.app.fragment.ResumeInfoFragment;
import com.solveno.ewgt.app.model.Resume;
import com.solveno.ewgt.app.utils.T;
import com.solveno.ewgt.app.utils.TDevice;

public class MyResumeActivity extends BaseActivity {

	private Resume resume;
	private ResumeFragment resumeFragment;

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
		setActionBarTitle("我的简历");
		TextView btn_create = (TextView) findViewById(R.id.actionbar_save);
		btn_create.setText("创建");
		btn_create.setOnClickListener(this);
		SetFragment();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_save:
			//创建简历
			if(TDevice.hasInternet()){
				Intent intent = new Intent(this, ResumeInfoActivity.class);
				// Request code 2 is matched in onActivityResult to tell a newly created resume
				// apart.
				startActivityForResult(intent, 2);
			}else{
				T.showShort(this, "没有网络,无法创建简历");
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2:
			// The fragment and the returned intent must both exist before the new resume is added.
			if (resumeFragment != null && data != null) {
				setResume(data);
				resumeFragment.addItem(resume);
			}
			break;

		default:
			break;
		}
		// This check runs after the switch, so a request-2 reply that also has result code 11 is
		// both added through addItem and passed to ModifyData.
		if (resultCode == ResumeInfoFragment.RESULT_CODE && data != null) {
			// This reads the same "resume" key through getExtras().get. The local variable shadows
			// the field, so the field is left unchanged here.
			Resume resume = (Resume) data.getExtras().get("resume");
			resumeFragment.ModifyData(resume);
		}
	}

	public void setResume(Intent data) {
		// If the extra is missing, the field keeps its previous value, and addItem receives that
		// value.
		if (data.hasExtra("resume")) {
			resume = (Resume) data.getSerializableExtra("resume");
		}
	}

	@Override
	protected Fragment createFragment() {
		resumeFragment = new ResumeFragment();
		return resumeFragment;
	}

}
