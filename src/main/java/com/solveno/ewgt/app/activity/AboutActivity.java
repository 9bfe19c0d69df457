/*
 * Shows the about screen with a back button and title, and fills the version text with the
 * versionName from the package info that AppContext provides.
 */
package com.solveno.ewgt.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseActivity;

public class AboutActivity extends BaseActivity  {

	private TextView version;
	private TextView title;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_about;
	}

	@Override
	protected boolean hasBackButton() {
		return true;

	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		getIntent();
		setActionBarTitle(R.string.about_us);
		version = (TextView) findViewById(R.id.tv_ban);
		title = (TextView) findViewById(R.id.title);
		version.setText(AppContext.instance().getPackageInfo().versionName);

	}

}
