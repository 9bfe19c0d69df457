/*
 * Creates one page per NewsTab, in the order getTabByIdx gives for indices 0 to values().length-1.
 * Each page is built from that tab's Fragment class with its own copy of args plus subType.
 */
package com.solveno.ewgt.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.solveno.ewgt.app.activity.NewsTab;
import com.solveno.ewgt.app.ui.SlidingTabPagerAdapter;

/**
 * 创业信息的标签页，每个 NewsTab 一页。args 为栏目参数（type、title、isfavorite），
 * 各页另加 "subType" = 该标签的 catalog。
 */
public class NewsTabPagerAdapter extends SlidingTabPagerAdapter {

	public NewsTabPagerAdapter(FragmentManager fm, Context context, ViewPager pager, Bundle args) {
		super(fm, context, pager);
		for (int i = 0; i < NewsTab.values().length; i++) {
			NewsTab tab = NewsTab.getTabByIdx(i);
			// The bundle is copied for each tab so each page keeps its own subType. Writing into
			// args directly would leave every page sharing one bundle holding the last catalog.
			Bundle bundle = new Bundle(args);
			bundle.putString("subType", tab.getCatalog());
			Fragment fragment = Fragment.instantiate(context, tab.getClz().getName(), bundle);
			addTab(context.getString(tab.getTitle()), fragment);
		}
	}
}
