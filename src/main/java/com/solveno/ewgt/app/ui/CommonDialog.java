/*
 * Builds every dialog on one layout whose parts start hidden and become visible only when a setter
 * fills them in. init runs from every constructor and caches the views that the setters use.
 * Positive and negative buttons share setButton, which shows the button bar and wires the click to
 * the listener or to dismiss.
 */
package com.solveno.ewgt.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solveno.ewgt.app.R;

/**
 * 通用对话框：标题、提示文字、自定义内容和底部的确定/取消按钮，未设置的部分不显示。
 * 按钮的监听器为 null 时点击即关闭对话框，否则由监听器处理（需要时自行 dismiss）。
 */
public class CommonDialog extends Dialog {

	/**
	 * The cached views are null until init has run, so no setter can be used before the
	 * constructor finishes.
	 */
	private TextView mTitle;
	private View mMessageScroll;
	private TextView mMessage;
	private FrameLayout mContent;
	private View mButtonBar;
	private Button mPositive;
	private Button mNegative;

	public CommonDialog(Context context) {
		// Uses the dialog_common style unless a caller passes its own theme.
		this(context, R.style.dialog_common);
	}

	public CommonDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	protected CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}

	private void init() {
		// Must come before setContentView, because Android throws if a window feature is requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background leaves only the layout's own background and shape
		// visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_common_layout);
		mTitle = (TextView) findViewById(R.id.ui_dialog_title);
		mMessageScroll = findViewById(R.id.ui_dialog_message_scroll);
		mMessage = (TextView) findViewById(R.id.ui_dialog_message);
		mContent = (FrameLayout) findViewById(R.id.ui_dialog_content);
		mButtonBar = findViewById(R.id.ui_dialog_buttons);
		mPositive = (Button) findViewById(R.id.ui_dialog_positive);
		mNegative = (Button) findViewById(R.id.ui_dialog_negative);
	}

	@Override
	public void setTitle(CharSequence title) {
		// A null title is shown as empty text, but the title view is still made visible.
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
	}

	/** 设置内容，保留默认边距 */
	public void setContent(View view) {
		// Each call replaces the previous content, so only one custom view is shown at a time.
		mContent.removeAllViews();
		mContent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mContent.setVisibility(View.VISIBLE);
	}

	/** 设置内容，padding 为内容四周的边距（像素） */
	public void setContent(View view, int padding) {
		// The padding stays on the container, so later calls to the one-argument setContent keep
		// it.
		mContent.setPadding(padding, padding, padding, padding);
		setContent(view);
	}

	public void setMessage(int resId) {
		setMessage(getContext().getString(resId));
	}

	public void setMessage(String message) {
		mMessage.setText(message);
		// The message sits in its own scroll container, and that container is what gets shown.
		mMessageScroll.setVisibility(View.VISIBLE);
	}

	public void setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
		setButton(mPositive, textRes, listener, DialogInterface.BUTTON_POSITIVE);
	}

	public void setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
		setButton(mNegative, textRes, listener, DialogInterface.BUTTON_NEGATIVE);
	}

	private void setButton(Button button, int textRes, final DialogInterface.OnClickListener listener,
			final int which) {
		button.setText(textRes);
		button.setVisibility(View.VISIBLE);
		// Setting either button shows the whole bar; a button that was never set stays hidden in
		// it.
		mButtonBar.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The listener gets the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, and the
					// dialog stays open unless the listener dismisses it.
					listener.onClick(CommonDialog.this, which);
				} else {
					dismiss();
				}
			}
		});
	}
}
