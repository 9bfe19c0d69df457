/*
 * Shows a read-only preview of a resume by hosting a preview fragment built from the Serializable
 * resume extra of the launching intent. The action bar's save button is hidden.
 */
package com.solveno.ewgt.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.androidquery.AQuery;
import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.ResumePreviewFragmet;
import com.solveno.ewgt.app.model.Resume;

public class ResumePreviewActivity extends BaseActivity {
	private AQuery aQuery=new AQuery(this);
	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}
	@Override
	protected int getLayoutId() {
        return R.layout.activity_single_fragment;
	}
	@Override
	protected int getActionBarTitle() {
		return R.string.activi_title_prev;
	}
	@Override
	protected boolean hasBackButton() {
		return true;
	}
	
	@Override
	protected void init(Bundle savedInstanceState) {
		aQuery.id(R.id.actionbar_save).visibility(View.GONE);
		
		Resume resum = (Resume) getIntent().getSerializableExtra("resume");
        FragmentManager fm = getSupportFragmentManager();
        ResumePreviewFragmet fragment = (ResumePreviewFragmet) fm.findFragmentById(R.id.id_fragmentContainer);

        // A fragment is created only when none is already in the container, so a restored fragment
        // is reused instead of a second one being added.
        if (fragment == null) {
            fragment = ResumePreviewFragmet.newInstance(resum);
            fm.beginTransaction().add(R.id.id_fragmentContainer, fragment).commit();
        }
	}

}
