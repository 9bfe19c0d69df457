/*
 * Shows a Resume passed as the serializable "resume" extra by hosting a ResumeInfoFragment in the
 * R.id.fragment_resume container, built with getInstance(resume, false).
 */
package com.solveno.ewgt.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.ResumeInfoFragment;
import com.solveno.ewgt.app.model.Resume;

public class ResumeInfoActivity extends BaseActivity{
	
	private Resume resume;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_resumeinfo;
	}
	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}
	@Override
	protected int getActionBarTitle() {
		return R.string.activi_title_info;
	}
	@Override
	protected boolean hasBackButton() {
		return true;
	}	
	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		resume = (Resume) getIntent().getSerializableExtra("resume");
		 FragmentManager fm = getSupportFragmentManager();	           	       
	     ResumeInfoFragment resumeInfoFragment = (ResumeInfoFragment) fm.findFragmentById(R.id.fragment_resume);	           
		 // The fragment is added only when the container holds none. When the activity is
		 // recreated and the FragmentManager restores the existing fragment, no second copy is
		 // stacked on top.
		 if (resumeInfoFragment == null) {
				resumeInfoFragment=ResumeInfoFragment.getInstance(resume, false);
				fm.beginTransaction().add(R.id.fragment_resume, resumeInfoFragment)
			               .commit();
		}

	}
}
