/*
 * Shows one company's details. After setting the title, init calls SetFragment, and createFragment
 * builds a CompanyFragment from the Companies object passed in the "company" extra.
 */
package com.solveno.ewgt.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.CompanyFragment;
import com.solveno.ewgt.app.model.Companies;

public class CompanyActivity extends BaseActivity {

	@Override
	protected boolean hasBackButton() {
		return true;
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_single_fragment;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setActionBarTitle("企业信息");
		SetFragment();
	}
	
	@Override
	protected Fragment createFragment() {
		Companies company=(Companies) getIntent().getSerializableExtra("company");
		return CompanyFragment.newInstance(company);
	}
	
	
}
