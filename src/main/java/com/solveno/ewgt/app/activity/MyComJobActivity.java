/*
 * Lists the user's job postings in a single fragment and lets the user add new ones. The action
 * bar save item is relabelled as a create button. When the device is online, pressing it opens
 * ContentJobActivity with request code 100. The CompJob that comes back in the "compJob" extra is
 * handed to the fragment through addItem. createFragment stores the fragment it returns so that
 * onActivityResult can reach it later.
 */
package com.solveno.ewgt.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.ComJobFragment;
import com.solveno.ewgt.app.model.CompJob;
import com.solveno.ewgt.app.utils.T;
import com.solveno.ewgt.app.utils.TDevice;

public class MyComJobActivity extends BaseActivity {

	private CompJob compJob;
	private ComJobFragment comJobFragment;

	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_single_fragment;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setActionBarTitle("我的招聘");
		TextView btn_create = (TextView) findViewById(R.id.actionbar_save);
		btn_create.setText("创建");
		btn_create.setOnClickListener(this);
		SetFragment();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_save:
			// When offline, only a toast is shown and nothing is launched.
			if(TDevice.hasInternet()){
				Intent intent = new Intent(this, ContentJobActivity.class);
				startActivityForResult(intent, 100);
			}else{
				T.showShort(this, "没有网络,无法创建职位");
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// results of edits started by the list fragment go on to ComJobFragment.onActivityResult
		super.onActivityResult(requestCode, resultCode, data);
		// All four checks must hold: request code 100, a returned intent, a fragment already
		// created, and checkAdapter returning true. If any one fails, the returned posting is not
		// added.
		if (requestCode == 100 && data != null
				&& comJobFragment != null && comJobFragment.checkAdapter()) {
			setComJob(data);
			comJobFragment.addItem(compJob);
		}
	}

	public void setComJob(Intent data) {
		// If the extra is missing, compJob keeps its earlier value (null the first time), and that
		// value is what addItem then receives.
		if (data.hasExtra("compJob")) {
			compJob = (CompJob) data.getSerializableExtra("compJob");
		}
	}

	@Override
	protected Fragment createFragment() {
		// Kept in a field because onActivityResult needs the same instance that is shown.
		comJobFragment = new ComJobFragment();
		return comJobFragment;
	}

}
