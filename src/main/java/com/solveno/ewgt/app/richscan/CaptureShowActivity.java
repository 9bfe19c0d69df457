/*
 * Shows the decoded text that CaptureActivity passes in the "result" extra, using the shared
 * action bar with a back button and no save button.
 */
package com.solveno.ewgt.app.richscan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;

/**
 * Shows the text of a scanned code (extra "result"); links in it can be opened.
 */
public class CaptureShowActivity extends BaseActivity {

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
		return R.string.capture_result_title;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_capture_show;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		findViewById(R.id.actionbar_save).setVisibility(View.GONE);
		TextView result = (TextView) findViewById(R.id.tv_capture_result);
		// A missing extra yields null, and TextView shows null as empty text.
		result.setText(getIntent().getStringExtra("result"));
	}
}
