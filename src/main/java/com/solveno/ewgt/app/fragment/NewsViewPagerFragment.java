package com.solveno.ewgt.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.adapter.NewsTabPagerAdapter;
import com.solveno.ewgt.app.base.BaseFragment;
import com.solveno.ewgt.app.ui.PagerSlidingTabStrip;

/**
 * 创业信息: one NewsFragment tab per NewsTab (CYXX-01..04). The arguments are NewsActivity's
 * "cmsType" bundle (type, title, isfavorite); each tab adds its own subType.
 */
public class NewsViewPagerFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener {

	private PagerSlidingTabStrip mTabStrip;
	private ViewPager mViewPager;
	private NewsTabPagerAdapter mTabAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_viewpager_cyxx, container, false);
		mTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		mViewPager = (ViewPager) view.findViewById(R.id.main_tab_pager);
		// The pages are nested fragments, so they live in the child fragment manager.
		mTabAdapter = new NewsTabPagerAdapter(getChildFragmentManager(), getActivity(),
				mViewPager, getArguments());
		mViewPager.setOffscreenPageLimit(mTabAdapter.getCacheCount());
		mViewPager.setAdapter(mTabAdapter);
		mViewPager.setOnPageChangeListener(this);
		mTabStrip.setViewPager(mViewPager);
		mTabStrip.setIndicatorColor(Color.parseColor("#45C1CF"));
		mTabStrip.setUnderlineColor(Color.parseColor("#D5D5D5"));
		mTabStrip.setCheckedTextColorResource(R.color.white);
		return view;
	}

	/**
	 * Searches the tab on screen; args holds "searchVal".
	 */
	public void search(Bundle args) {
		Fragment fragment = mTabAdapter.getItem(mViewPager.getCurrentItem());
		if (fragment instanceof NewsFragment) {
			((NewsFragment) fragment).sendRequestDataSearch(args);
		}
	}

	// The tab strip follows the pager by its own listener; only the adapter is told here.
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mTabAdapter.onPageScrolled(position);
	}

	@Override
	public void onPageSelected(int position) {
		mTabAdapter.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
