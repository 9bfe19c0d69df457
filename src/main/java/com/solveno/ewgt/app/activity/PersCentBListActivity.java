/*
 * Shows the user's blacklist by reusing the follow-list layout and AttentRecordFragment, created
 * with "blacklist" when none exists. Once a 600 ms check finds the list loaded, the loading title
 * is replaced with a title containing the record count. The menu key is swallowed.
 */
package com.solveno.ewgt.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.fragment.AttentRecordFragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 黑名单
 * 
 */
public class PersCentBListActivity extends PersCentActivity {
	private AttentRecordFragment attentRecordFragment;
	private TextView title;
	private Timer timer = new Timer();

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_attent_record;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.pers_cent_blanklist;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);

		FragmentManager fm = getSupportFragmentManager();
		title = (TextView) findViewById(R.id.attent_title);
		title.setText(getString(R.string.loading));

		attentRecordFragment = (AttentRecordFragment) fm
				.findFragmentById(R.id.attention_fragment);
		// A fragment is added only on a fresh start with no existing fragment, so recreation does
		// not add a duplicate.
		if (savedInstanceState == null && attentRecordFragment == null) {
			attentRecordFragment = AttentRecordFragment.newInstance("blacklist");
			fm.beginTransaction()
					.add(R.id.attention_fragment, attentRecordFragment)
					.commit();
		}

		// handleMessage runs on the main thread where this handler was created, which is what
		// allows it to set title. The timer's task cannot do that directly from its background
		// thread.
		Handler myhandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 4659) {
					title.setText(String.format("我的黑名单(%s条)",
							attentRecordFragment.getDataSize()));
					// This stops the Timer's thread after the count has been shown.
					timer.cancel();
				}
			};
		};
		// The task runs every 600 ms until the list has loaded; the handler then cancels the
		// timer.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (attentRecordFragment.checkAdapter()) {
					myhandler.sendEmptyMessage(4659);
				}
			}
		}, 600, 600);
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed here and not passed on.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
