/*
 * Each constant binds a tab's label string, icon drawable and the Fragment class shown under it,
 * so a tab's look and content are changed together here. The values are fixed at construction and
 * are only read back through the getters. Because MainActivity selects tabs by index, inserting or
 * reordering constants shifts which tabs each user type sees.
 */
package com.solveno.ewgt.app;

import com.solveno.ewgt.app.fragment.CorporateCenterFragment;
import com.solveno.ewgt.app.fragment.HomeFragment3;
import com.solveno.ewgt.app.fragment.InteractionFragment;
import com.solveno.ewgt.app.fragment.MineFragment;
import com.solveno.ewgt.app.fragment.RecruitFragment;
import com.solveno.ewgt.app.fragment.SettingFragment;

/**
 * 主界面的标签页，按声明顺序添加；MainActivity 按用户类型用下标控制显示
 * （个人 0、2、5，企业 0、4、5，未登录 0、5）。
 */
public enum MainTab {

	HOME(R.string.main_home, R.drawable.tab_icon_home, HomeFragment3.class),

	RESUME(R.string.main_tab_resume, R.drawable.tab_icon_resume, InteractionFragment.class),

	MINE(R.string.main_tab_mine, R.drawable.tab_icon_mine, MineFragment.class),

	RECRUIT(R.string.main_tab_recruit, R.drawable.tab_icon_recruit, RecruitFragment.class),

	CORPORATE(R.string.main_tab_corporate, R.drawable.tab_icon_corporate, CorporateCenterFragment.class),

	SETTING(R.string.main_tab_setting, R.drawable.tab_icon_setting, SettingFragment.class);

	private final int resName;
	private final int resIcon;
	/**
	 * Holds the fragment type only; no fragment exists until one is built from it.
	 */
	private final Class<?> clz;

	MainTab(int resName, int resIcon, Class<?> clz) {
		this.resName = resName;
		this.resIcon = resIcon;
		this.clz = clz;
	}

	public int getResName() {
		return resName;
	}

	public int getResIcon() {
		return resIcon;
	}

	public Class<?> getClz() {
		return clz;
	}
}
