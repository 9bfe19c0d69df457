/*
 * Registers two fixed pages with their tab titles through addTab. Tab order follows these two
 * calls: PersonFavoratiesFragment first, then InfoTuckFramgnet. Neither page gets arguments.
 */
package com.solveno.ewgt.app.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.fragment.InfoTuckFramgnet;
import com.solveno.ewgt.app.fragment.PersonFavoratiesFragment;
import com.solveno.ewgt.app.ui.SlidingTabPagerAdapter;

/**
 * 我的收藏的两个标签：职位收藏、信息收藏
 */
public class TuckTabPagerAdapter extends SlidingTabPagerAdapter {

	public TuckTabPagerAdapter(FragmentManager fm, Activity activity, ViewPager pager) {
		super(fm, activity, pager);
		addTab(activity.getString(R.string.ui_tab_tuck_job), new PersonFavoratiesFragment());
		addTab(activity.getString(R.string.ui_tab_tuck_info), new InfoTuckFramgnet());
	}
}
