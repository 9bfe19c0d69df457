/*
 * Pages that DetailActivity can host, each tying an int value carried in the Intent to a title
 * string resource and a Fragment class; getPageByValue turns a received value back into its page
 * by scanning values in declaration order.
 */
package com.solveno.ewgt.app.fragment;

import com.solveno.ewgt.app.R;

/**
 * DetailActivity 显示的页面；Intent 中只传 value，所以 value 不能重复。
 */
public enum SimpleBackPage {

	/**
	 * A new page needs an unused value, since getPageByValue returns the first match.
	 */
	NEWSDETAIL(1, R.string.simple_back_news_detail, NewsDetailFragment.class),

	COMPANYDETAIL(2, R.string.simple_back_company_detail, CompanyDetailFragment.class);

	private final int value;
	private final int title;
	private final Class<?> clz;

	SimpleBackPage(int value, int title, Class<?> clz) {
		this.value = value;
		this.title = title;
		this.clz = clz;
	}

	public int getValue() {
		return value;
	}

	/** 标题文字资源 */
	public int getTitle() {
		return title;
	}

	/** 页面的 Fragment 类 */
	public Class<?> getClz() {
		return clz;
	}

	/** 按 value 找页面，找不到时返回 null */
	public static SimpleBackPage getPageByValue(int value) {
		for (SimpleBackPage page : values()) {
			if (page.value == value) {
				return page;
			}
		}
		// Unknown values give null, which callers must handle.
		return null;
	}
}
