/*
 * Provides a feedback form. The title comes from the PERS_CENT_TITLE intent extra. The submit
 * image sends the message field's text through BaseApi.submitFeedbackNote, with mHandler receiving
 * the reply. The screen closes when the request ends, whether it succeeds or fails. The menu key
 * is swallowed.
 */
package com.solveno.ewgt.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.api.BaseApi;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 意见反馈
 *
 */
public class PersCentFeedbackActivity extends PersCentActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_pers_cent_feedback;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		Intent intent = getIntent();
		TextView title = (TextView) findViewById(R.id.tv_actionbar_title);
		title.setText(intent.getStringExtra(PERS_CENT_TITLE));
		ImageView btnSubmit = (ImageView) findViewById(R.id.feedback_submit);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_submit:
			TextView mess = (TextView) findViewById(R.id.feddback_message);
			// Prefixing "" turns the field's CharSequence into a String.
			BaseApi.submitFeedbackNote("" + mess.getText(), mHandler);
			break;

		default:
			break;
		}
	}

	/**
	 * The activity finishes once the note is sent; a failure is shown and the note stays.
	 */
	AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			finish();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			AppContext.showToastShort("发送失败,请稍后再试");
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the menu key; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
