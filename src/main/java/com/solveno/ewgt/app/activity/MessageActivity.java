/*
 * Shows NoticeFragment in the single-fragment layout through SetFragment, which takes the page
 * from createFragment. The server is asked to clear the message count only for a logged-in user.
 * The notice broadcast goes out only when that request succeeds; on failure the count stays and
 * nothing is sent.
 */
package com.solveno.ewgt.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.api.BaseApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.NoticeFragment;
import com.solveno.ewgt.app.model.Notice;
import com.solveno.ewgt.app.utils.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 消息中心: the system messages for the user's type (NoticeFragment). Opening it clears the
 * unread-message count, and the settings badge is refreshed through the notice broadcast.
 */
public class MessageActivity extends BaseActivity {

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
		return R.string.message_center_title;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_single_fragment;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		findViewById(R.id.actionbar_save).setVisibility(View.GONE);
		SetFragment();
		if (AppContext.instance().isLogin()) {
			// This is requested after the fragment is set up, so the list shows however the
			// request ends.
			BaseApi.clearNotice(Notice.TYPE_MESSAGE, mClearHandler);
		}
	}

	@Override
	protected Fragment createFragment() {
		return new NoticeFragment();
	}

	private AsyncHttpResponseHandler mClearHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
			// The broadcast goes out only after the server confirms the clear, so listeners
			// re-read counts that have already changed.
			UIHelper.sendBroadcastForNotice(MessageActivity.this);
		}

		// A failure is silent: the screen still works, and the unread count is simply left as it
		// was.
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] bytes,
				Throwable throwable) {
		}
	};
}
