/*
 * Static factory for a CommonDialog that closes on the back key or a touch outside it.
 */
package com.solveno.ewgt.app.ui;

import android.content.Context;

/**
 * 对话框工具
 */
public class DialogHelper {

	/** 可取消（返回键、点击外部）的通用对话框 */
	public static CommonDialog getPinterestDialogCancelable(Context context) {
		CommonDialog dialog = new CommonDialog(context);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
}
