/*
 * Shows feedback messages through a JobResFragment, reused from attention_fragment or created with
 * newInstance(2). The loading title is replaced with the feedback count once a repeated delayed
 * check finds the list loaded. The menu key is swallowed.
 */
package com.solveno.ewgt.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.fragment.JobResFragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 消息管理
 * 
 */
public class PersCentMessActivity extends PersCentActivity {

	private JobResFragment jobResFragment;
	private TextView title;
	private Timer timer = new Timer();

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_attent_record;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.pers_cent_message;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);

		FragmentManager fm = getSupportFragmentManager();
		title = (TextView) findViewById(R.id.attent_title);
		title.setText(getString(R.string.loading));

		jobResFragment = (JobResFragment) fm
				.findFragmentById(R.id.attention_fragment);
		// The fragment is created only on a fresh start with none already present, which avoids
		// duplicates after recreation.
		if (savedInstanceState == null && jobResFragment == null) {
			jobResFragment = JobResFragment.newInstance(2);
			fm.beginTransaction()
					.add(R.id.attention_fragment, jobResFragment).commit();
		}

		// This handler belongs to the main thread, so the title update in handleMessage runs there
		// and not on the Timer's thread.
		Handler myHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 4659) {
					title.setText(String.format("有%s条反馈",
							jobResFragment.getDataSize()));
					// The timer is cancelled once the count is shown, since its only task is done.
					timer.cancel();
				}
			};
		};
		// The task runs every 600 ms until checkAdapter is true (the list has loaded); the
		// handler then cancels the timer.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (jobResFragment.checkAdapter()) {
					myHandler.sendEmptyMessage(4659);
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
		// Returning true consumes the menu key.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
