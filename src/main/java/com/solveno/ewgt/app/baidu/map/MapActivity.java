/*
 * Shows NearbyJobsFragment in the single-fragment layout. init hides the unused save button and
 * calls SetFragment, which takes the page from createFragment. createFragment returns a new
 * instance on each call.
 */
package com.solveno.ewgt.app.baidu.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.NearbyJobsFragment;

/**
 * 周边职位: a map of the companies near the user, through NearbyJobsFragment.
 */
public class MapActivity extends BaseActivity {

	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.nearby_jobs_title;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_single_fragment;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		findViewById(R.id.actionbar_save).setVisibility(View.GONE);
		SetFragment();
	}

	@Override
	protected Fragment createFragment() {
		return new NearbyJobsFragment();
	}
}
