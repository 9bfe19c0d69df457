/*
 * Edits the job-intention part of a resume. The fields are filled from a Resume passed in the
 * launching intent's "resume" extra, or a new Resume is created when that extra is absent. Work
 * place, work type and industry are picked in child screens started for result and written back
 * into their text views in onActivityResult, while status, post and pay are typed directly. Any
 * text change sets a dirty flag, so the back button can ask whether to save. Confirming the dialog
 * copies every view into the Resume and sends it with HomeApi.UpdateResume, and mHandler then
 * returns the updated resume to the caller.
 */
package com.solveno.ewgt.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.model.City;
import com.solveno.ewgt.app.model.Industry;
import com.solveno.ewgt.app.model.Resume;
import com.solveno.ewgt.app.ui.ShowConfirmDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/*
 * 求职意向
 */
public class ResumeJobintentionActivity extends BaseActivity {

	private TextView actionbar_save;
	private View back;

	private EditText edit_status;//求职状态
	private EditText edit_zwmc;//职位名称
	private EditText edit_qwqj;


	
	private TextView text_gzdd;
	private TextView text_gzxz;
	private TextView text_hylb;

	/**
	 * Holds the chosen industry's id next to its name, so setResume can copy both into the Resume.
	 */
	private TextView text_hylb_id;
	private RelativeLayout rel_gzdd;
	private RelativeLayout rel_gzxz;
	private RelativeLayout rel_hylb;

	private Resume resume;

	private ShowConfirmDialog showConfirmDialog;
	/**
	 * Set by jobWatcher and read only when the back button is pressed. Nothing resets it, so once
	 * any field changes, every later back press shows the save prompt.
	 */
	private boolean isChange=false;
	TextWatcher jobWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			isChange =true;
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			isChange =true;;
			
		}
	};
	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment__resume_jobintention;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.activi_title_jbo;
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
		back = findViewById(R.id.btn_back);
		edit_status=(EditText) findViewById(R.id.jbo_qzzt_edit);
		edit_zwmc=(EditText) findViewById(R.id.jbo_zwmc_edit);
		edit_qwqj=(EditText) findViewById(R.id.jbo_qwxj_edit);

		text_gzdd = (TextView) findViewById(R.id.jbo_gzdd_text);
		text_gzxz = (TextView) findViewById(R.id.jbo_gzxz_text);
		text_hylb = (TextView) findViewById(R.id.jbo_hylb_text);
		text_hylb_id=(TextView) findViewById(R.id.job_hylb_id);
		
		rel_gzdd = (RelativeLayout) findViewById(R.id.job_relayout_gzdd);
		rel_gzxz = (RelativeLayout) findViewById(R.id.job_relayout_gzxz);
		rel_hylb = (RelativeLayout) findViewById(R.id.job_relayout_hylb);
		
		
		Intent intent =this.getIntent();
		Bundle bundle =intent.getExtras();
		if(intent.hasExtra("resume")){
			resume= (Resume) bundle.get("resume");			
			if(resume!=null){
				text_gzdd.setText(resume.getWorkingPlace());
				text_hylb.setText(resume.getIndustryName());
				text_gzxz.setText(resume.getWorkType());
				edit_qwqj.setText(resume.getPay());
				edit_zwmc.setText(resume.getExpectPost());
				edit_status.setText(resume.getJobstatus());
				
				text_hylb_id.setText(resume.getIndustryId());
			}
		}else if(resume == null){
			resume= new Resume();
		}

		rel_gzxz.setOnClickListener(this);
		rel_hylb.setOnClickListener(this);
		rel_gzdd.setOnClickListener(this);

		actionbar_save.setOnClickListener(this);
		back.setOnClickListener(this);
		// The watchers are attached after the fields are filled from the incoming resume, so
		// loaded values do not count as changes. The setText calls in onActivityResult do count,
		// because the watchers are already attached by then.
		text_gzdd.addTextChangedListener(jobWatcher);
		text_hylb.addTextChangedListener(jobWatcher);
		text_gzxz.addTextChangedListener(jobWatcher);
		edit_qwqj.addTextChangedListener(jobWatcher);
		edit_zwmc.addTextChangedListener(jobWatcher);
		edit_status.addTextChangedListener(jobWatcher);
		
		showConfirmDialog = new ShowConfirmDialog(this);
		// One dialog serves both the save button and the back prompt. Its confirm action always
		// saves, and the dialog is dismissed right after the request is sent, not after the reply
		// arrives.
		showConfirmDialog.setClickLinster(new View.OnClickListener() {
		//点击保存按钮	
			@Override
			public void onClick(View v) {
				setResume();
				HomeApi.UpdateResume(resume, mHandler);
				showConfirmDialog.dismiss();
			}
		});
		showConfirmDialog.setTitle("确定保存退出吗?");
		

	}
	//将各项写入
	private void setResume(){
		resume.setWorkType(text_gzxz.getText().toString());
		resume.setWorkingPlace(text_gzdd.getText().toString());
		resume.setIndustryName(text_hylb.getText().toString());
		resume.setExpectPost(edit_zwmc.getText().toString());
		resume.setJobstatus(edit_status.getText().toString());
		resume.setPay(edit_qwqj.getText().toString());
		resume.setIndustryId(text_hylb_id.getText().toString());
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_back:
			if(isChange){
				// The title and the cancel action are set only on this path. Cancel discards the
				// edits and leaves the screen; with no changes, back leaves at once without
				// asking.
				showConfirmDialog.setTitle("内容已经改变,是否保存?");
				showConfirmDialog.setCancelClick(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showConfirmDialog.dismiss();
						ResumeJobintentionActivity.this.onBackPressed();
					}
				});
				showConfirmDialog.show();
			}else{
				ResumeJobintentionActivity.this.onBackPressed();
			}
			
			break;
		case R.id.actionbar_save:
			//保存
			showConfirmDialog.show();
			break;
		case R.id.job_relayout_gzxz:
			Intent intent = new Intent();
			intent.setClass(ResumeJobintentionActivity.this,
					ChooseActivity.class);
			// Passes the string-array resource id that ChooseActivity offers as work-type options.
			intent.putExtra("item", R.array.choose_resume_worktype);
			startActivityForResult(intent, GZXZ_CODE);

			break;
		case R.id.job_relayout_gzdd:
			Intent gzddIntent = new Intent();
			gzddIntent.setClass(ResumeJobintentionActivity.this,ProvinceActivity.class);
			startActivityForResult(gzddIntent, GZDD_CODE);
			break;
		case R.id.job_relayout_hylb:
			Intent hylbIntent = new Intent();
			hylbIntent.setClass(ResumeJobintentionActivity.this,IndustryChooseActivity.class);
			startActivityForResult(hylbIntent, HYLB_CODE);
			break;
		default:
			break;
		}

	}

	private static final int GZDD_CODE = 1; // 工作地点
	private static final int GZXZ_CODE = 2; // 工作性质
	private static final int HYLB_CODE = 3; // 行业类别
	/**
	 * 0 is the same value as Activity.RESULT_CANCELED. Child screens must finish with 0 for their
	 * data to be accepted here, and the caller of this screen receives 0 after a successful save.
	 */
	public static final int RESULT_CODE = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// A child closed without result data returns a null intent, and that case is ignored.
		if (intent == null) {
			return;
		}

		if (resultCode != RESULT_CODE) {
			return;
		}

		switch (requestCode) {
		case GZDD_CODE:
			// Only the city title is kept; no city id is stored in the resume.
			City city = (City) intent.getExtras().get("city");
			if(city!=null){
				text_gzdd.setText(city.getTitle());				
			}
			break;
		case GZXZ_CODE:
			
			Bundle b = intent.getExtras();
			String back = b.getString("back");
			
			// The work type is written into resume right away. setResume later writes it again
			// from text_gzxz, so both places hold the same value.
			resume.setWorkType(back);
			text_gzxz.setText(back);
	
			break;
		case HYLB_CODE:
			
			Industry industry = (Industry) intent.getExtras().get("industry");
			if(industry!=null){
				text_hylb.setText(industry.getTitle());
				// The industry id goes into text_hylb_id alongside the name, so saving sends both
				// the name and the id.
				text_hylb_id.setText(industry.getId());
			}
			break;
		default:
			break;
		}
	}
	/**
	 * After a successful save, the updated resume goes back to the caller under "resume" with
	 * RESULT_CODE. On failure a message is shown and the screen stays open with the edits.
	 */
	AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
		
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			Intent intent =ResumeJobintentionActivity.this.getIntent();
			intent.putExtra("resume", resume);
			ResumeJobintentionActivity.this.setResult(RESULT_CODE, intent);
			ResumeJobintentionActivity.this.finish();
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			AppContext.showToastShort("保存失败,请稍后再试");
		}
    };
}
