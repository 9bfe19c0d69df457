/*
 * Base fragment that forwards wait-dialog calls to the host activity when it is a BaseActivity;
 * with any other host, or when detached, each call does nothing. It also holds the inflater and
 * list loading state that BaseListFragment sets and reads.
 */
package com.solveno.ewgt.app.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Fragment 基类：等待框交给所在的 BaseActivity。
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

	/**
	 * Assigned by subclasses in onCreateView, as BaseListFragment does.
	 */
	protected LayoutInflater mLayoutInflater;

	/** 列表加载状态，取值见 BaseListFragment 的 STATE_* */
	protected int mState = BaseListFragment.STATE_NONE;

	/**
	 * 返回键先交给 Fragment；返回 true 表示已处理
	 */
	public boolean onBackPressed() {
		// Default: the back key is not handled here.
		return false;
	}

	@Override
	public void onClick(View v) {
	}

	protected void showWaitDialog() {
		// getActivity is null when detached, and instanceof is false for null, so the call is
		// skipped then.
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).showWaitDialog();
		}
	}

	protected void showWaitDialog(int resId) {
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).showWaitDialog(resId);
		}
	}

	protected void hideWaitDialog() {
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).hideWaitDialog();
		}
	}
}
