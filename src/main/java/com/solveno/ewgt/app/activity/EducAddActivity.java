/*
 * Shows a resume's education entries in a list fragment and lets the user add new ones. init hides
 * the save action, wires the add and back buttons to onClick, and finds or creates the list
 * fragment for the resumeId extra. An add opens ResumeStuActivity for a result, and
 * onActivityResult pushes the returned education into the fragment.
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
import com.solveno.ewgt.app.fragment.PeopinfoEducationFragment;
import com.solveno.ewgt.app.model.PeopinfoEducation;

/**
 * 教育经历添加页面
 */
public class EducAddActivity extends BaseActivity {
	/**
	 * Resume key handed to the add screen, saved in onSaveInstanceState and read back in init
	 * after recreation.
	 */
	private String resumeId;
	private PeopinfoEducationFragment peopinfoEducationFragment;

	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_addstu;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected int getActionBarTitle() {

		return R.string.activi_title_stu;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);

		Button btn_add = (Button) findViewById(R.id.resume_btn_addstu);
		TextView actionbar_save = (TextView) findViewById(R.id.actionbar_save);
		btn_add.setOnClickListener(this);
		actionbar_save.setVisibility(View.GONE);
		final View view = findViewById(R.id.btn_back);
		view.setOnClickListener(this);

		FragmentManager fm = getSupportFragmentManager();
		// The fragment is looked up first because after recreation the fragment manager has
		// already restored it; a new one is built only when none is found and the intent carries
		// resumeId.
		peopinfoEducationFragment = (PeopinfoEducationFragment) fm
				.findFragmentById(R.id.education_list);
		if (savedInstanceState == null) {
			if (getIntent().hasExtra("resumeId")) {
				resumeId = getIntent().getExtras().getString("resumeId");
				if (peopinfoEducationFragment == null) {
					peopinfoEducationFragment = PeopinfoEducationFragment
							.newInstance(resumeId);
					fm.beginTransaction()
							.add(R.id.education_list,
									peopinfoEducationFragment).commit();
				}
			}
		} else {
			resumeId = savedInstanceState.getString("resumeId");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			Intent intent = new Intent();
			// Hands the fragment's current entry count back to the caller under result code 100
			// before closing.
			intent.putExtra("count", peopinfoEducationFragment.getDataSize());
			setResult(100, intent);
			onBackPressed();
			break;
		case R.id.resume_btn_addstu:
			intent = new Intent();
			intent.setClass(this, ResumeStuActivity.class);
			intent.putExtra("resumeId", resumeId);
			// Request code 5 marks a brand new entry, which onActivityResult appends to the list.
			startActivityForResult(intent, 5);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (data != null) {
			// 直接添加
			if (requestCode == 5) {
				PeopinfoEducation education = (PeopinfoEducation) data
						.getExtras().get("education");
				peopinfoEducationFragment.addItem(education);
			}
			// 返回修改
			if (requestCode == 1) {
				PeopinfoEducation education = (PeopinfoEducation) data
						.getExtras().get("education");
				peopinfoEducationFragment.modifyItem(education);
			}
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("resumeId", resumeId);
	}

}
