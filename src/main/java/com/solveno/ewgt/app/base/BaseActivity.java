/*
 * Base for the app's activities: onCreate sets the content layout when getLayoutId is not 0, then
 * configures or hides the support action bar, and only then calls init, so subclass setup finds
 * both in place. The bar uses either a custom view, whose title TextView and back button are wired
 * here, or the default bar with an optional up arrow. setActionBarTitle writes into whichever of
 * the two is in use. One ProgressDialog is created lazily, reused by every showWaitDialog call and
 * dismissed in onDestroy. Each hook defaults to nothing: no layout, bar shown, no back button, no
 * title, no fragment.
 */
package com.solveno.ewgt.app.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.solveno.ewgt.app.R;

/**
 * Activity 基类：onCreate 设置 getLayoutId() 布局和标题栏，再调用 init()。
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Title view of the custom bar; stays null with the default bar or when the custom layout
	 * lacks tv_actionbar_title, and setActionBarTitle then falls back to the bar's own title.
	 */
	private TextView mTvActionTitle;
	/**
	 * Created on the first showWaitDialog and reused for every later call.
	 */
	private ProgressDialog mWaitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getLayoutId() != 0) {
			setContentView(getLayoutId());
		}
		// getSupportActionBar returns null when the theme has no action bar, so both configuring
		// and hiding are skipped then.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if (hasActionBar()) {
				initActionBar(actionBar);
			} else {
				actionBar.hide();
			}
		}
		// Runs last so subclasses can look up views from the layout and change the already
		// configured title.
		init(savedInstanceState);
	}

	/** 内容布局，0 表示不设置 */
	protected int getLayoutId() {
		return 0;
	}

	protected void init(Bundle savedInstanceState) {
	}

	protected boolean hasActionBar() {
		return true;
	}

	protected boolean hasBackButton() {
		return false;
	}

	/** 标题文字资源，0 表示不设置 */
	protected int getActionBarTitle() {
		return 0;
	}

	/** 自定义标题栏布局（标题 tv_actionbar_title，返回 btn_back），0 表示使用默认标题栏 */
	protected int getActionBarCustomView() {
		return 0;
	}

	/** SetFragment() 放入 id_fragmentContainer 的 Fragment */
	protected Fragment createFragment() {
		return null;
	}

	private void initActionBar(ActionBar actionBar) {
		int layoutRes = getActionBarCustomView();
		if (layoutRes != 0) {
			View view = inflateView(layoutRes);
			// Setting only DISPLAY_SHOW_CUSTOM clears the other display flags, so the default
			// title and home icon are not drawn beside the custom view.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setCustomView(view, new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
			mTvActionTitle = (TextView) view.findViewById(R.id.tv_actionbar_title);
			View back = view.findViewById(R.id.btn_back);
			if (back != null) {
				// Hidden with GONE, so it takes no space in the custom bar when hasBackButton is
				// false.
				back.setVisibility(hasBackButton() ? View.VISIBLE : View.GONE);
				back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
		} else {
			// The up arrow's click arrives in onOptionsItemSelected as android.R.id.home.
			actionBar.setDisplayHomeAsUpEnabled(hasBackButton());
		}
		// Runs after mTvActionTitle is assigned, so the title lands in the custom view when there
		// is one.
		if (getActionBarTitle() != 0) {
			setActionBarTitle(getActionBarTitle());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow simply closes this activity rather than navigating to a parent activity.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void setActionBarTitle(int resId) {
		setActionBarTitle(getString(resId));
	}

	public void setActionBarTitle(String title) {
		if (mTvActionTitle != null) {
			mTvActionTitle.setText(title);
		} else if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(title);
		}
	}

	protected View inflateView(int resId) {
		// Inflated without a parent, so the root's layout params are dropped; initActionBar
		// supplies MATCH_PARENT params for the custom bar.
		return getLayoutInflater().inflate(resId, null);
	}

	/**
	 * 把 createFragment() 放进 id_fragmentContainer
	 */
	protected void SetFragment() {
		// Whatever fragment the container holds is replaced; commit is asynchronous, so the new
		// fragment is not attached yet when this returns.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.id_fragmentContainer, createFragment()).commit();
	}

	public void showWaitDialog() {
		showWaitDialog(R.string.loading);
	}

	public void showWaitDialog(int resId) {
		showWaitDialog(getString(resId));
	}

	public void showWaitDialog(String message) {
		// A second call while the dialog is showing only changes its message.
		if (mWaitDialog == null) {
			mWaitDialog = new ProgressDialog(this);
			// Only touches outside are blocked; cancelability is left at the dialog's default.
			mWaitDialog.setCanceledOnTouchOutside(false);
		}
		mWaitDialog.setMessage(message);
		mWaitDialog.show();
	}

	public void hideWaitDialog() {
		// Does nothing when no dialog was ever created or it is already hidden.
		if (mWaitDialog != null && mWaitDialog.isShowing()) {
			mWaitDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed before destruction so a showing dialog does not outlive the activity's window.
		hideWaitDialog();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}
}
