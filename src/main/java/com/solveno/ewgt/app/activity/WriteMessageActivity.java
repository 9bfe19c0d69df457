/*
 * Provides a one-field text editor for a caller that starts it for a result. The int "status"
 * extra picks how the field is prepared. Saving returns the typed text under "back" with
 * RESULT_CODE, while the back button closes without setting a result.
 */
package com.solveno.ewgt.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.utils.StringUtils;

public class WriteMessageActivity extends BaseActivity {

	/**
	 * Result code the caller receives with the edited text under "back".
	 */
	public static final int RESULT_CODE = 1;
	private EditText input_edit;
	private TextView actionbar_save;

	private View back;

	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_write_mess;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.activi_title_editInfo;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		initView();
	}

	/**
	 * Expects the starting intent to carry extras; a missing "status" reads as 0 and falls to
	 * default, which leaves the field empty with no hint.
	 */
	private void initView() {
		input_edit = (EditText) findViewById(R.id.input_message);
		actionbar_save = (TextView) findViewById(R.id.actionbar_save);
		back = findViewById(R.id.btn_back);

		actionbar_save.setOnClickListener(this);
		back.setOnClickListener(this);

		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		int status = bundle.getInt("status");
		switch (status) {
		// Status 1: "desc" becomes the hint, and "content", when non-empty, prefills the field so
		// the user can keep editing it.
		case 1:
			String desc = bundle.getString("desc");
			String content = bundle.getString("content");		
			input_edit.setHint(desc);
			
			if(!StringUtils.isEmpty(content)) {
				input_edit.setText(content);
			}
			break;
			
		// Status 2: prefills with "title" and switches to plain single-line text input.
		case 2:
			String title = bundle.getString("title");
			input_edit.setText(title);
			input_edit.setInputType(InputType.TYPE_CLASS_TEXT);
			input_edit.setMinLines(1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
			
		// Returns the current text, which may be empty, under "back"; the caller matches it by
		// RESULT_CODE 1.
		case R.id.actionbar_save:
			Intent intent = new Intent();
			intent.putExtra("back", input_edit.getText().toString());
			setResult(RESULT_CODE, intent);
			finish();
			break;

		default:
			break;
		}
	}

}
