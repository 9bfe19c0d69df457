/*
 * Shows the channel layout with a back button under a detail-style custom action bar; init does
 * only the base setup.
 */
package com.solveno.ewgt.app.activity;

import android.os.Bundle;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;

public class ChannelActivity extends BaseActivity{

	@Override
	protected int getLayoutId() {
		return R.layout.activity_channel;
	}
	@Override
	protected boolean hasBackButton() {
		return true;
	}
	
	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_detail;
	}
	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
	}

	
	

}
