/*
 * Hosts an IndustryFragment as a selection screen, with the action bar save button hidden.
 */
package com.solveno.ewgt.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.IndustryFragment;

/**
 * 行业选择
 * 
 */
public class IndustryChooseActivity extends BaseActivity {

	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}

	@Override
	protected int getActionBarTitle() {

		return R.string.activi_title_choose;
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

		TextView actionbar_save = (TextView) findViewById(R.id.actionbar_save);
		actionbar_save.setVisibility(View.GONE);

		// Only a fresh start calls SetFragment; on recreation the fragment manager restores the
		// fragment that was there.
		if (savedInstanceState == null) {
			SetFragment();
		}

	}

	@Override
	protected Fragment createFragment() {
		return new IndustryFragment();
	}

}
