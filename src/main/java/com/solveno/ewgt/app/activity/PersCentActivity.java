/*
 * Serves as the base for the personal center screens. It asks BaseActivity for a back button, an
 * action bar and the detail action bar layout, then hides that bar's search, login and save
 * buttons in init. Subclasses supply their own layout and title and must call super.init for the
 * hiding to happen.
 */
package com.solveno.ewgt.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;

/**
 * 个人中心父类
 * 
 */
public class PersCentActivity extends BaseActivity {

	/**
	 * Intent extra key for the screen title; the feedback screen reads its title from it.
	 */
	public static final String PERS_CENT_TITLE = "persCentTitle";

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_detail;
	}

	@Override
	protected boolean hasActionBar() {
		return true;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		final ImageButton btnSearch = (ImageButton) findViewById(R.id.btn_search);
		btnSearch.setVisibility(View.GONE);
		final ImageButton btnLogin = (ImageButton) findViewById(R.id.btn_login);
		btnLogin.setVisibility(View.GONE);
		final ImageButton btnSave = (ImageButton) findViewById(R.id.btn_save);
		btnSave.setVisibility(View.GONE);
	}
}
