/*
 * Shows the user's follow list. init reuses an AttentRecordFragment already in attention_fragment,
 * or adds one created with ATTE_VALUE. The title shows loading text until a delayed check replaces
 * it with a title that includes the record count. The menu key is swallowed.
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

public class PersCentAtteActivity extends PersCentActivity {
	public static final String ATTE_VALUE = "attention";
	private AttentRecordFragment attentRecordFragment;

	private TextView title;
	private Timer timer = new Timer();

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_attent_record;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.pers_cent_attention;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		title = (TextView) findViewById(R.id.attent_title);
		title.setText(getString(R.string.loading));

		FragmentManager fm = getSupportFragmentManager();
		attentRecordFragment = (AttentRecordFragment) fm
				.findFragmentById(R.id.attention_fragment);
		// A fragment is added only when there is no saved state and none is found. This keeps a
		// recreated activity from stacking a second copy.
		if (savedInstanceState == null && attentRecordFragment == null) {
			attentRecordFragment = AttentRecordFragment.newInstance(ATTE_VALUE);
			fm.beginTransaction()
					.add(R.id.attention_fragment, attentRecordFragment)
					.commit();
		}
		
		// The handler is created in init on the main thread, so handleMessage runs there and can
		// safely update title. The TimerTask runs on the Timer's own thread.
		Handler myhandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 4659) {
					title.setText(String.format("我的关注(%s条)",
							attentRecordFragment.getDataSize()));
					// Cancelling ends the Timer's thread once the count is shown.
					timer.cancel();
				}
			};
		};
		// The task runs every 600 ms until checkAdapter is true (the list has loaded); the
		// handler then cancels the timer.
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
		// Returning true consumes the menu key, so nothing else reacts to it.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
