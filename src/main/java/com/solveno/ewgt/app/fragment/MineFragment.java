/*
 * Runs the personal-center tab: shows the logged-in user's name and a set of rows that each open a
 * personal-center screen. The root view is inflated once and reused across onCreateView calls.
 * Each call detaches it from its old parent and refreshes the name from the current login info.
 * Two count badges are registered with a MessageLoader. Opening either of their rows clears that
 * badge's data and sets a flag, so onResume hides the badge. A result with request code 200 and
 * RESULT_OK sends MainActivity back to the home tab.
 */
package com.solveno.ewgt.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.solveno.ewgt.app.MainActivity;
import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.activity.MyResumeActivity;
import com.solveno.ewgt.app.activity.PersCentAtteActivity;
import com.solveno.ewgt.app.activity.PersCentBListActivity;
import com.solveno.ewgt.app.activity.PersCentMessActivity;
import com.solveno.ewgt.app.activity.PersCentPersonJobActivity;
import com.solveno.ewgt.app.activity.PersCentTreasActivity;
import com.solveno.ewgt.app.activity.PersCentTuckActivity;
import com.solveno.ewgt.app.activity.ReceiverInterActivity;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseFragment;
import com.solveno.ewgt.app.model.User;
import com.solveno.ewgt.app.service.MessageLoader;

/***
 * 我的
 * 
 */
public class MineFragment extends BaseFragment {

	/**
	 * Kept across onCreateView calls so views and listeners are built only once per fragment
	 * instance.
	 */
	private View rootView;
	private TextView username;

	private User user;
	private AQuery aQuery;
	/**
	 * Set when the matching row is opened. Nothing here resets them, so once set the badge is
	 * hidden on every later resume.
	 */
	private boolean istdqk = false;
	private boolean ismsyq = false;
	/**
	 * One loader per fragment instance. It holds the two badge views added in initView.
	 */
	private MessageLoader mLoader = MessageLoader.newInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppContext appContext = AppContext.instance();
		// First pass: inflate and wire the views. Later passes reuse them and only refresh the
		// name, which may have changed since.
		if (rootView == null) {
			user = appContext.getLoginInfo();
			rootView = inflater.inflate(R.layout.fragment_mine, container, false);
			initView(rootView);
			username.setText(user.getName());
		}
		else {
			user = appContext.getLoginInfo();
			username.setText(user.getName());
		}
		// A View can have only one parent, and adding one that still has a parent throws
		// IllegalStateException, so the cached root is detached before it is returned.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		// Runs on every onCreateView, after the badges have been registered with the loader on the
		// first pass.
		mLoader.ReleaseSemaphore();
		return rootView;
	}

	private void initView(View view) {
		aQuery = new AQuery(getActivity(), view);
		username = (TextView) view.findViewById(R.id.pers_cent_username);
		aQuery.id(R.id.rel_wdjl).clicked(this);
		aQuery.id(R.id.rel_wdqz).clicked(this);
		aQuery.id(R.id.rel_tdqk).clicked(this);
		aQuery.id(R.id.rel_msyq).clicked(this);
		aQuery.id(R.id.rel_wdsc).clicked(this);
		aQuery.id(R.id.rel_wdgz).clicked(this);
		aQuery.id(R.id.rel_hmd).clicked(this);
		aQuery.id(R.id.rel_qzbd).clicked(this);
		// Badges are registered here by TextView, and onClick later clears their data by view id.
		mLoader.addView(aQuery.id(R.id.tv_tdqk_count).getTextView());
		mLoader.addView(aQuery.id(R.id.tv_msyq_count).getTextView());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rel_wdjl :
				startActivity(new Intent(getActivity(), MyResumeActivity.class));
				break;
			case R.id.rel_wdqz :
				startActivity(new Intent(getActivity(), PersCentPersonJobActivity.class));
				break;
			case R.id.rel_tdqk :
				istdqk = true;
				// Clears the loader's count for this badge before leaving. The flag then hides the
				// view on return.
				mLoader.removeData(R.id.tv_tdqk_count);
				startActivity(new Intent(getActivity(), PersCentMessActivity.class));
				break;
			case R.id.rel_msyq :
				ismsyq = true;
				mLoader.removeData(R.id.tv_msyq_count);
				startActivity(new Intent(getActivity(), ReceiverInterActivity.class));
				break;
			case R.id.rel_wdsc :
				startActivity(new Intent(getActivity(), PersCentTuckActivity.class));
				break;
			case R.id.rel_wdgz :
				startActivity(new Intent(getActivity(), PersCentAtteActivity.class));
				break;
			case R.id.rel_hmd :
				startActivity(new Intent(getActivity(), PersCentBListActivity.class));
				break;
			case R.id.rel_qzbd :
				Intent intent = new Intent(getActivity(), PersCentTreasActivity.class);
				// Passes this row's current title text to the next screen as "persCentTitle".
				intent.putExtra("persCentTitle", aQuery.id(R.id.title_qzbd).getText());
				startActivity(intent);
				break;
			default :
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The cast assumes the host is MainActivity. Any other host throws ClassCastException.
		MainActivity mainActivity = (MainActivity) getActivity();
		// Only request code 200 with RESULT_OK switches to the home tab and calls
		// MainActivity.Resume. Other results are ignored.
		if (requestCode == 200) {
			if (resultCode == Activity.RESULT_OK) {
				mainActivity.showHomeTab();
				mainActivity.Resume();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on each resume, so a badge stays hidden once its row has been opened.
		if (istdqk)
			aQuery.id(R.id.tv_tdqk_count).visibility(View.GONE);
		if (ismsyq)
			aQuery.id(R.id.tv_msyq_count).visibility(View.GONE);
	}
	
	
}
