/*
 * Lists the interview invitations a company has sent. init sets the list heading, hides the action
 * bar save button through AQuery and hosts a CorporateInterFragment created with argument 1.
 * onKeyDown swallows the menu key.
 */
package com.solveno.ewgt.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import com.androidquery.AQuery;
import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.CorporateInterFragment;

public class CorporateInterActicity extends BaseActivity {
	private AQuery aQuery = new AQuery(this);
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
		return R.string.proporate_cent_invite;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_attent_record;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		FragmentManager fm = getSupportFragmentManager();
		// AQuery finds the view by id and sets its text, so the heading must exist in the
		// fragment_attent_record layout.
		aQuery.id(R.id.attent_title).text("发送的面试邀请");
		aQuery.id(R.id.actionbar_save).visibility(View.GONE);
		CorporateInterFragment corporateInterFragment = (CorporateInterFragment) fm
				.findFragmentById(R.id.attention_fragment);
		// The fragment is added only on a fresh start with an empty container, so it is not
		// duplicated when the activity is recreated.
		if (savedInstanceState == null && corporateInterFragment == null) {
			corporateInterFragment = CorporateInterFragment.newInstance(1);
			fm.beginTransaction()
					.add(R.id.attention_fragment, corporateInterFragment)
					.commit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击菜单键
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Returning true consumes the menu key so no options menu opens.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
