/*
 * Shows the help text for one menu entry in a HelpFragment; the entry's id arrives as the menuId
 * extra set by the help list.
 */
package com.solveno.ewgt.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.androidquery.AQuery;
import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.HelpFragment;

import org.apache.commons.lang3.StringUtils;

/**
 * 帮助内容页面
 * 
 */
public class HelpContentActivity extends BaseActivity {

	private HelpFragment helpFragment;
	private AQuery aq = new AQuery(this);

	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_single_fragment;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.app_help;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);

		aq.id(R.id.actionbar_save).visibility(View.GONE);

		Intent intent = getIntent();
		FragmentManager fm = getSupportFragmentManager();

		String menuId = intent.getStringExtra("menuId");

		// If menuId is blank or absent, no fragment is added and the container stays empty.
		if (StringUtils.isNotBlank(menuId)) {
			// Checking the container first stops recreation from adding a second HelpFragment,
			// since the fragment manager restores the old one.
			helpFragment = (HelpFragment) fm
					.findFragmentById(R.id.id_fragmentContainer);
			if (helpFragment == null) {

				helpFragment = HelpFragment.newInstance(menuId);
				fm.beginTransaction()
						.add(R.id.id_fragmentContainer, helpFragment).commit();
			}
		}

	}

}
