/*
 * Shows the companies layout with a back button and a fixed Chinese action bar title.
 */
package com.solveno.ewgt.app.activity;

import android.os.Bundle;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;

public class CompaniesActivity extends BaseActivity {


	@Override
	protected boolean hasBackButton() {
		return true;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_companies;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		
		setActionBarTitle("企业信息");
	}
}
