/*
 * Defines a fixed set of four news tabs. Each tab carries a position index, a catalog code, a
 * title string resource and a fragment class, and getTabByIdx maps a position back to its tab. The
 * fields have setters, and enum constants are single shared instances, so a change made through a
 * setter is seen everywhere that tab is used.
 */
package com.solveno.ewgt.app.activity;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.fragment.NewsFragment;

public enum NewsTab {
	CYXM(0, "CYXX-03", R.string.frame_title_news_cyxm, NewsFragment.class),
	CYY(1, "CYXX-02", R.string.frame_title_news_cyy, NewsFragment.class),
	XMFHQ(2, "CYXX-01", R.string.frame_title_news_xmfhq, NewsFragment.class),
	FHYZ(3, "CYXX-04", R.string.frame_title_news_fhyz, NewsFragment.class);

	private int idx;
	private int title;
	private String catalog;
	private Class<?> clz;

	private NewsTab(int idx, String catalog, int title, Class<?> clz) {
		this.idx = idx;
		this.clz = clz;
		setCatalog(catalog);
		setTitle(title);
	}

	/**
	 * This is a linear scan in declaration order. An index with no match, such as 7 or -1, returns
	 * CYXM rather than null.
	 */
	public static NewsTab getTabByIdx(int idx) {
		for (NewsTab tab : NewsTab.values()) {
			if (tab.getIdx() == idx) {
				return tab;
			}
		}
		return CYXM;
	}

	public Class<?> getClz() {
		return clz;
	}

	public void setClz(Class<?> clz) {
		this.clz = clz;
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public int getTitle() {
		return title;
	}

	public void setTitle(int title) {
		this.title = title;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}
}
