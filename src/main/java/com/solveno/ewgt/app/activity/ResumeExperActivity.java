/*
 * Edits one work-experience entry (PersonExpe) of a resume and saves it with
 * HomeApi.updatePersonExpe. The entry is either prefilled from a "personexpe" extra or started
 * empty with only a "resumeId" extra. The user sets company, job title, start and end dates and a
 * description, and both dates are stored together in timeQuantum as "begin,end". Any later text
 * change sets isChange, which the back button uses to offer saving first. On a reply that parses,
 * the server's PersonExpe is returned with result code 1 and the activity finishes; a parse or
 * request failure shows the error message instead.
 */
package com.solveno.ewgt.app.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.model.PersonExpe;
import com.solveno.ewgt.app.ui.ShowConfirmDialog;
import com.solveno.ewgt.app.utils.DateUtil;
import com.solveno.ewgt.app.utils.SimpleTextWatcher;
import com.solveno.ewgt.app.utils.T;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class ResumeExperActivity extends BaseActivity{
	
	private TextView desc_text;
	private TextView begindate,enddate,mResumeId;
	private EditText com_name,zw_edit;
	private PersonExpe personExpe;
	public static final int RESULE_CODE=2;
	private ShowConfirmDialog showConfirmDialog;
	/*日历相关*/
	 private Calendar calendar = Calendar.getInstance();
	 private int year;
	 private int monthOfYear;
	 private int dayOfMonth;
	/**
	 * Set by contentWatcher on any change to the five watched views and never reset in this class.
	 */
	private Boolean isChange=false;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_work_experience;
	}
	@Override
	protected int getActionBarCustomView() {	
		return R.layout.actionbar_custom_other;
	}
	@Override
	protected int getActionBarTitle() {
		return R.string.activi_title_exper;
	}
	@Override
	protected boolean hasBackButton() {
		return true;
	}
	
	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		RelativeLayout rel_desc = (RelativeLayout) findViewById(R.id.exper_word_desc);
		RelativeLayout rel_beginDate = (RelativeLayout) findViewById(R.id.exper_layout_bdate);
		RelativeLayout rel_endDate = (RelativeLayout) findViewById(R.id.exper_layout_ndate);
		desc_text=(TextView) findViewById(R.id.exper_desc_text);
		TextView actionbar_save = (TextView) findViewById(R.id.actionbar_save);
		begindate=(TextView) findViewById(R.id.resume_exper_bdate);
		enddate=(TextView) findViewById(R.id.resume_exper_edate);
		mResumeId=(TextView) findViewById(R.id.exper_resumeId);
		com_name=(EditText) findViewById(R.id.exper_gs_edit);
		zw_edit=(EditText) findViewById(R.id.exper_zwmc_edit);
		View back = findViewById(R.id.btn_back);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Prefill path: timeQuantum is split on the comma, so "2012-3-1,2014-6-30" gives begin
		// "2012-3-1" and end "2014-6-30"; "2012-3-1," (no end date yet) gives an empty end.
		if(intent.hasExtra("personexpe")){
			personExpe = (PersonExpe) bundle.get("personexpe");
			if(personExpe!=null){
				com_name.setText(personExpe.getCompName());
				zw_edit.setText(personExpe.getJob());
				mResumeId.setText(personExpe.getResumeId());
				List<String> date=Arrays.asList(personExpe.getTimeQuantum().split(",", -1));
				begindate.setText(date.get(0));
				enddate.setText(date.get(1));
				desc_text.setText(personExpe.getRemark());
			}
		}else if(personExpe==null){
			personExpe=new PersonExpe();
			if(intent.hasExtra("resumeId")){
				mResumeId.setText(bundle.getString("resumeId"));
			}
		}
		rel_desc.setOnClickListener(this);
		rel_beginDate.setOnClickListener(this);
		rel_endDate.setOnClickListener(this);
		actionbar_save.setOnClickListener(this);
		back.setOnClickListener(this);
		// Watchers are attached after the prefill above, so loading existing data does not mark
		// the screen as changed. Later picker choices and the returned description do mark it,
		// since they set text on watched views.
		begindate.addTextChangedListener(contentWatcher);
		enddate.addTextChangedListener(contentWatcher);
		desc_text.addTextChangedListener(contentWatcher);
		com_name.addTextChangedListener(contentWatcher);
		zw_edit.addTextChangedListener(contentWatcher);
		// With no stored dates, the pickers open on today's date.
		year = calendar.get(Calendar.YEAR);
		monthOfYear = calendar.get(Calendar.MONTH);
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		showConfirmDialog = new ShowConfirmDialog(this);
		// The confirm button saves through the same path as the action-bar button; setting the
		// result and finishing happen later in mHanlder, not here.
		showConfirmDialog.setClickLinster(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setPersonExpe();
				HomeApi.updatePersonExpe(personExpe, mHanlder);
				showConfirmDialog.dismiss();
			}
		});
		showConfirmDialog.setTitle("确认要保存内容并退出吗?");
	}
	/**
	 * Copies the form into personExpe and joins the dates, so begin "2015-1-5" and end "2016-2-9"
	 * become "2015-1-5,2016-2-9". The account id comes from AppContext's login info.
	 */
	private void setPersonExpe(){
		personExpe.setCompName(com_name.getText().toString());
		personExpe.setRemark(desc_text.getText().toString());
		personExpe.setJob(zw_edit.getText().toString());
		String begin=begindate.getText().toString();
		String end=enddate.getText().toString();
		personExpe.setTimeQuantum(begin+ "," + end);
		personExpe.setAccountId(AppContext.instance().getLoginInfo().getUid());
		personExpe.setResumeId(mResumeId.getText().toString());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// With unsaved edits, the dialog is retitled and its cancel button is made to leave
			// without saving. Its confirm button still saves through the listener set in init.
			if(isChange){
				showConfirmDialog.setTitle("内容已经改变,是否保存?");
				showConfirmDialog.setCancelClick(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showConfirmDialog.dismiss();
						onBackPressed();
					}
				});
				showConfirmDialog.show();
			}else{
				onBackPressed();
			}
			break;

		case R.id.actionbar_save:
			// Saving from the action bar sends the update directly without the confirm dialog.
			setPersonExpe();
			HomeApi.updatePersonExpe(personExpe, mHanlder);
			break;
		case R.id.exper_layout_bdate:
			Date bdt=null;
			// The picker opens on the shown begin date, or else on the begin part of the stored
			// timeQuantum, or else on whatever year, monthOfYear and dayOfMonth last held.
			if(StringUtils.isNotBlank(begindate.getText().toString())){
				bdt=DateUtil.stringToDate(begindate.getText().toString(), "yyyy-MM-dd");
				calendar.setTime(bdt);
				year = calendar.get(Calendar.YEAR);
				monthOfYear = calendar.get(Calendar.MONTH);
				dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
				
			}else if(StringUtils.isNotBlank(StringUtils.substringBefore(personExpe.getTimeQuantum(), ","))){
				List<String> date = Arrays.asList(personExpe.getTimeQuantum().split(","));
				bdt = DateUtil.stringToDate(date.get(0), "yyyy-MM-dd");
				calendar.setTime(bdt);
				year = calendar.get(Calendar.YEAR);
				monthOfYear = calendar.get(Calendar.MONTH);
				dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			}
			DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
			             int monthOfYear, int dayOfMonth) {
					 // The picker's month is zero-based, so March arrives as 2 and is written as
					 // "2015-3-7", without zero padding.
					 begindate.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
				}
			 }, year, monthOfYear, dayOfMonth);
			datePickerDialog.show();
			break;
		case R.id.exper_layout_ndate:
			Date etd=null;
			// A null parse result leaves calendar on its previous date rather than applying it,
			// and the picker then opens on that date.
			if(StringUtils.isNotBlank(enddate.getText().toString())){
				etd=DateUtil.stringToDate(enddate.getText().toString(), "yyyy-MM-dd");
				if(etd!=null){
					calendar.setTime(etd);
				}
				year = calendar.get(Calendar.YEAR);
				monthOfYear = calendar.get(Calendar.MONTH);
				dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

			}else if(StringUtils.isNotBlank(StringUtils.substringBefore(personExpe.getTimeQuantum(), ","))){
				// Reached only when no end date is shown, so the picker opens on the start date.
				List<String> date = Arrays.asList(personExpe.getTimeQuantum().split(","));
				etd = DateUtil.stringToDate(date.get(0), "yyyy-MM-dd");
				calendar.setTime(etd);
				year = calendar.get(Calendar.YEAR);
				monthOfYear = calendar.get(Calendar.MONTH);
				dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			}
			DatePickerDialog endDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					 enddate.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
				}
			 }, year, monthOfYear, dayOfMonth);
			endDatePickerDialog.show();
			break;
		case R.id.exper_word_desc:
			// Opens WriteMessageActivity with request code 1, a prompt, status 1 and the current
			// description if there is one; the edited text comes back under the "back" extra.
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putString("desc", "请输入工作描述,以前工作中,主要是干什么的");
			bundle.putInt("status", 1);
			intent.setClass(ResumeExperActivity.this, WriteMessageActivity.class);
			if(!TextUtils.isEmpty(desc_text.getText().toString())){
				bundle.putString("content",desc_text.getText().toString());
			}
			intent.putExtras(bundle);
			startActivityForResult(intent,1);
			break;
		default:
			break;
		}
	}
	
	@Override  
    protected void onActivityResult(int requestCode,int resultCode,Intent data){    
        if(requestCode==1&&resultCode==WriteMessageActivity.RESULT_CODE){    
            // Only a returned Intent is read. Its "back" string replaces the description, which
            // also sets isChange through contentWatcher.
            if(data!=null){  
                Bundle b = data.getExtras();
                String back=b.getString("back");    
                desc_text.setText(back);
            }    
        }    
    }  
	private TextWatcher contentWatcher = new SimpleTextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
		        int count) {
			isChange = true;
		}
	};
	/**
	 * The reply is parsed into a fresh PersonExpe that replaces the one edited here. Any exception
	 * thrown while parsing or building the result is passed to onFailure so the user sees its
	 * message.
	 */
	AsyncHttpResponseHandler mHanlder = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

			try {
				personExpe = PersonExpe.parse(new ByteArrayInputStream((bytes)));
				Intent intent = new Intent();
				intent.putExtra("personexpe", personExpe);
				setResult(1, intent);
				finish();

			} catch (Exception e) {
				e.printStackTrace();
				onFailure(statusCode, headers, bytes, e);
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] bytes,
				Throwable throwable) {
			// Shows the throwable's message, which for a parse failure is the message of the
			// caught exception.
			T.showShort(ResumeExperActivity.this, throwable.getMessage());
		}
	};
}
