/*
 * Lets the user edit the evaluation text of a Resume passed in under the "resume" extra and hands
 * the edited Resume back to the caller. The action-bar save button opens a confirmation dialog.
 * Confirming writes the text into resume, returns it with RESULT_CODE and closes the screen, while
 * the back button leaves without setting a result.
 */
package com.solveno.ewgt.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.model.Resume;
import com.solveno.ewgt.app.ui.ShowConfirmDialog;

public class ResumeEvalActivity extends BaseActivity {

	private TextView actionbar_save;
	private EditText content;
	private View back;
	/**
	 * Result code the caller receives when the edited resume comes back under the "resume" extra.
	 */
	public static final int RESULT_CODE = 4;
	private Resume resume;
	private ShowConfirmDialog showConfirmDialog;

	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_resume_evaluation;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.activi_title_eval;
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

	private void initView() {
		actionbar_save = (TextView) findViewById(R.id.actionbar_save);
		content = (EditText) findViewById(R.id.resume_eval_text_content);
		back = findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		actionbar_save.setOnClickListener(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The field is prefilled only when the incoming evaluation is non-empty. The confirm
		// listener below writes into this same resume object, so callers are expected to supply
		// the extra.
		if (intent.hasExtra("resume")) {
			resume = (Resume) bundle.get("resume");
			if(!TextUtils.isEmpty(resume.getEvaluation())){
				content.setText(resume.getEvaluation());
			}
		}
		showConfirmDialog = new ShowConfirmDialog(this);
		// Runs only on confirming the dialog; the edited text replaces the resume's evaluation
		// before it is returned.
		showConfirmDialog.setClickLinster(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resume.setEvaluation(content.getText().toString());
				Intent intent = new Intent();
				intent.putExtra("resume", resume);
				setResult(RESULT_CODE, intent);
				showConfirmDialog.dismiss();
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.actionbar_save:
			showConfirmDialog.show();
			break;
		default:
			break;
		}
	}
}
