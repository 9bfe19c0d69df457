/*
 * Status overlay driven by setErrorType, which stores the state and sets visibility, spinner and
 * text from it. The layout is its own click listener, and onClick passes a click on to the retry
 * listener only in the network-error and no-data states. A new layout starts in the loading state.
 */
package com.solveno.ewgt.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solveno.ewgt.app.R;

/**
 * 列表上方的状态层：网络错误、加载中、无数据，或隐藏。
 * 网络错误和无数据时点击整个布局会调用 setOnLayoutClickListener 设置的监听器（重新加载）。
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

	/**
	 * State codes for setErrorType; other values are stored but change nothing on screen.
	 */
	public static final int NETWORK_ERROR = 1;
	public static final int NETWORK_LOADING = 2;
	public static final int NODATA = 3;
	public static final int HIDE_LAYOUT = 4;

	private ProgressBar mProgress;
	private TextView mText;
	private OnClickListener mListener;
	private int mErrorState = NETWORK_LOADING;

	public EmptyLayout(Context context) {
		this(context, null);
	}

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// Inflates into this layout itself, so the progress bar and text are children of this
		// view.
		LayoutInflater.from(context).inflate(R.layout.view_error_layout, this, true);
		mProgress = (ProgressBar) findViewById(R.id.ui_error_progress);
		mText = (TextView) findViewById(R.id.ui_error_text);
		// super is used because clicks must always come to onClick, which filters them by state;
		// callers set the retry action with setOnLayoutClickListener.
		super.setOnClickListener(this);
		setErrorType(NETWORK_LOADING);
	}

	public void setErrorType(int type) {
		mErrorState = type;
		switch (type) {
		case NETWORK_ERROR:
			setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
			mText.setText(R.string.ui_error_network);
			break;
		case NETWORK_LOADING:
			setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.VISIBLE);
			mText.setText(R.string.ui_error_loading);
			break;
		case NODATA:
			setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
			mText.setText(R.string.ui_error_nodata);
			break;
		case HIDE_LAYOUT:
			// Only the layout is hidden; its spinner and text keep the previous state's settings
			// until another state is set.
			setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/** 点击重试的监听器 */
	public void setOnLayoutClickListener(OnClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Clicks while loading or hidden are swallowed, so a retry cannot start a second load.
		if ((mErrorState == NETWORK_ERROR || mErrorState == NODATA) && mListener != null) {
			mListener.onClick(v);
		}
	}
}
