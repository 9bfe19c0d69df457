/*
 * Fragment pager adapter over two parallel lists of titles and fragments, which subclasses fill
 * through addTab. getCount, getItem and getPageTitle read the same index of the lists.
 * instantiateItem replaces the stored fragment with the one the FragmentManager actually attached,
 * so getItem afterwards returns the live page.
 */
package com.solveno.ewgt.app.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题的Fragment分页适配器（PagerSlidingTabStrip 读取标题）。
 * 子类在构造时用 addTab 添加各页；页面全部缓存，getItem 返回已创建的那个Fragment。
 */
public abstract class SlidingTabPagerAdapter extends FragmentPagerAdapter {

	protected Context mContext;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private List<String> mTitles = new ArrayList<String>();

	public SlidingTabPagerAdapter(FragmentManager fm, Context context, ViewPager pager) {
		super(fm);
		mContext = context;
	}

	/** 添加一页 */
	protected void addTab(String title, Fragment fragment) {
		// Title and fragment are appended together, which keeps both lists aligned by index.
		mTitles.add(title);
		mFragments.add(fragment);
	}

	/** 需缓存的页数：全部页面都保留 */
	public int getCacheCount() {
		return mFragments.size();
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// FragmentManager 里已有的（如重建后）才是界面上的那个，记下它
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		mFragments.set(position, fragment);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles.get(position);
	}

	/** 页面滑动时由宿主转发，子类可覆盖 */
	public void onPageScrolled(int position) {
	}

	/** 页面选中时由宿主转发，子类可覆盖 */
	public void onPageSelected(int position) {
	}
}
