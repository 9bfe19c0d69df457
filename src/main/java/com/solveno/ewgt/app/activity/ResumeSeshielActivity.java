/*
 * Lists the companies the user has blocked by hosting an AttentRecordFragment created with the
 * blacklist argument. The screen has a fixed title and a hidden save button. The menu key is
 * consumed, so it never reaches the base key handling.
 */
package com.solveno.ewgt.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.AttentRecordFragment;

public class ResumeSeshielActivity extends BaseActivity {
	private TextView actionbar_save;
	private TextView title;

	private AttentRecordFragment attentRecordFragment;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_attent_record;
	}

	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.activi_title_pibi;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	/**
	 * 不显示菜单按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the menu key; all other keys go on to the base handling.
		if ((keyCode == KeyEvent.KEYCODE_MENU)){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void init(Bundle savedInstanceState) {

		super.init(savedInstanceState);
		title = (TextView) findViewById(R.id.attent_title);
		title.setText("屏蔽的企业");
		actionbar_save = (TextView) findViewById(R.id.actionbar_save);
		actionbar_save.setVisibility(View.GONE);

		FragmentManager fm = getSupportFragmentManager();
		attentRecordFragment = (AttentRecordFragment) fm
				.findFragmentById(R.id.attention_fragment);

		// The fragment is added only on a fresh start with none in the container. After
		// recreation, the fragment manager restores the existing one.
		if (savedInstanceState == null && attentRecordFragment == null) {
			attentRecordFragment = AttentRecordFragment
					.newInstance("blacklist");
			fm.beginTransaction()
					.add(R.id.attention_fragment, attentRecordFragment).commit();
		} 
	}

}
