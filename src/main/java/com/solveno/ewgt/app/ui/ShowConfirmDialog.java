/*
 * Builds a confirmation dialog from an inflated layout holding a title text and OK and cancel
 * buttons, and lets callers set the title and the two click handlers. The cancel button dismisses
 * the dialog until setCancelClick swaps in another listener. The OK button does nothing until
 * setClickLinster is called.
 */
package com.solveno.ewgt.app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solveno.ewgt.app.R;

/**
 * 确认对话框
 */

public class ShowConfirmDialog extends CommonDialog {

    private TextView title;
    private Button btn_ok, btn_cancel;
    private Context _context;

    public ShowConfirmDialog(Context context) {
        this(context, R.style.MyDialogTopRight);
    }

    public ShowConfirmDialog(Context context, int theme) {
        super(context, theme);
        this._context = context;

        // The title and both buttons are looked up in this inflated view before it is handed to
        // setContent, so the setters work on the views the dialog shows.
        View view = getLayoutInflater().inflate(R.layout.dialog_popupwindow, null);
        title = (TextView) view.findViewById(R.id.dialog_name_textview);
        btn_ok = (Button) view.findViewById(R.id.ok_button);
        btn_cancel = (Button) view.findViewById(R.id.cancel_button);
        // 设置监听器
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setContent(view);
    }

    protected ShowConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setTitle(String msg){
        title.setText(msg);
    }

    // 处理按钮点击
    public void setClickLinster(View.OnClickListener lister){
        // Replaces any earlier OK listener; the dialog stays open unless the given listener calls
        // dismiss itself.
        btn_ok.setOnClickListener(lister);
    }

    public void setCancelClick(View.OnClickListener lister){
        // Replaces the default dismiss listener, so a caller that still wants the dialog closed on
        // cancel must dismiss it in its own listener.
        btn_cancel.setOnClickListener(lister);
    }
}
