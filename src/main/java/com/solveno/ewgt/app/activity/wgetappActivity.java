package com.solveno.ewgt.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.utils.TDevice;
import com.solveno.ewgt.app.utils.UpdateUtils;

/**
 * 应用更新: shows the installed version and asks the server for a newer one through UpdateUtils,
 * which offers the download when there is one.
 */
public class wgetappActivity extends BaseActivity {

	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.wgetapp_title;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_wgetapp;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		findViewById(R.id.actionbar_save).setVisibility(View.GONE);
		TextView version = (TextView) findViewById(R.id.tv_wgetapp_version);
		version.setText(getString(R.string.wgetapp_version, TDevice.getVersionName()));
		findViewById(R.id.btn_wgetapp_check).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_wgetapp_check) {
			// true: the result is reported even when there is no newer version.
			UpdateUtils.checkUpdate(this, true);
		}
	}
}
