/*
 * Each constant pairs a tab title string with the Fragment class shown under it. The values are
 * fixed at construction and are only read back through the getters.
 */
package com.solveno.ewgt.app.activity;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.fragment.AllJobsFragment;
import com.solveno.ewgt.app.fragment.CompaniesFragment;

/**
 * 职位列表页（JobsListActivity）的标签页，按声明顺序添加。
 */
public enum JobsTab {

	JOBS(R.string.jobs_tab_jobs, AllJobsFragment.class),

	COMPANIES(R.string.jobs_tab_companies, CompaniesFragment.class);

	private final int resName;
	private final Class<?> clz;

	JobsTab(int resName, Class<?> clz) {
		this.resName = resName;
		this.clz = clz;
	}

	public int getResName() {
		return resName;
	}

	public Class<?> getClz() {
		return clz;
	}
}
