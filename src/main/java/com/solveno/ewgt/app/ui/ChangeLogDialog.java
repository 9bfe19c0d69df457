/*
 * CommonDialog with the change-log title and the given release notes as its message.
 */
package com.solveno.ewgt.app.ui;

import android.content.Context;

import com.solveno.ewgt.app.R;

/**
 * 新版本提示对话框，显示更新说明
 */
public class ChangeLogDialog extends CommonDialog {

	public ChangeLogDialog(Context context, String changeLog) {
		super(context);
		setTitle(R.string.ui_changelog_title);
		setMessage(changeLog);
	}
}
