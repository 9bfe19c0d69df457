/*
 * Builds the two fixed pages of the job detail pager and registers each with its tab title through
 * addTab. Both pages start from the same arguments.
 */
package com.solveno.ewgt.app.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.fragment.CompanyDetailFragment;
import com.solveno.ewgt.app.fragment.JobDetailFragment;
import com.solveno.ewgt.app.ui.SlidingTabPagerAdapter;

/**
 * 职位详情页的两个标签：0 职位详情（JobDetailFragment），1 公司详情（CompanyDetailFragment），
 * 两页都从参数里读 "compJob"。
 */
public class JobsDetailAdapter extends SlidingTabPagerAdapter {

	public JobsDetailAdapter(FragmentManager fm, Activity activity, ViewPager pager, Bundle args) {
		super(fm, activity, pager);
		addTab(activity.getString(R.string.ui_tab_job_detail), newPage(new JobDetailFragment(), args));
		addTab(activity.getString(R.string.ui_tab_company_detail), newPage(new CompanyDetailFragment(), args));
	}

	private static Fragment newPage(Fragment fragment, Bundle args) {
		// Each page gets its own copy of args, so one page changing its arguments affects neither
		// the other page nor the caller's bundle.
		fragment.setArguments(new Bundle(args));
		return fragment;
	}
}
