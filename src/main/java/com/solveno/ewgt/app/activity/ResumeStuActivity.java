/*
 * Lets a logged-in user edit one education entry of a resume (school, major, degree, start and end
 * dates) and send it to the server. init wires the views, seeds the picker date with today, and
 * fills the form from an incoming "education" extra or starts a blank entity with an optional
 * "resumeId". Every save, whether from the action bar or the confirm dialog, first copies the form
 * into the entity through setEducation and then calls HomeApi.updateEducation with mHandler. The
 * handler parses the server reply back into the entity, returns it to the caller and closes the
 * screen; a failure is shown and the screen stays open.
 */
package com.solveno.ewgt.app.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.solveno.ewgt.app.model.PeopinfoEducation;
import com.solveno.ewgt.app.ui.ShowConfirmDialog;
import com.solveno.ewgt.app.utils.DateUtil;
import com.solveno.ewgt.app.utils.SimpleTextWatcher;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 简历编辑学生
 * 
 */
public class ResumeStuActivity extends BaseActivity {

	/** 学校名称,专业名称,学位学历,开始日期，结束日期，简历ID */
	private EditText yxmc, zymc,xlxw;
	private TextView begindate, enddate, mResumeId;
	/**
	 * Decides whether the back button asks for confirmation before leaving.
	 */
	private Boolean isChange = false;
	private ShowConfirmDialog showConfirmDialog;

	private Calendar calendar = Calendar.getInstance();
	/**
	 * Shared by both date pickers, these hold the date a picker opens on, with monthOfYear 0-based
	 * as Calendar uses it.
	 */
	private int year, monthOfYear, dayOfMonth;

	/**
	 * Entity edited here; setEducation writes the form into it before every save, and a successful
	 * reply replaces it with the server's parsed copy.
	 */
	private PeopinfoEducation education;

	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_resume_stu;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.activi_title_stu;
	}
	
	@Override
	protected boolean hasBackButton() {
		return true;
	}


	@Override
	protected void init(Bundle savedInstanceState) {

		super.init(savedInstanceState);

		// 各个编辑框等
		RelativeLayout rel_bengindate = (RelativeLayout) findViewById(R.id.stu_layout_rxsj);
		RelativeLayout rel_enddate = (RelativeLayout) findViewById(R.id.stu_layout_bysj);
		TextView actionbar_save = (TextView) findViewById(R.id.actionbar_save);
		begindate = (TextView) findViewById(R.id.stu_rxsj_text);
		enddate = (TextView) findViewById(R.id.stu_bysj_text);
		mResumeId = (TextView) findViewById(R.id.stu_resumeId);
		yxmc = (EditText) findViewById(R.id.stu_xymc_edit);
		zymc = (EditText) findViewById(R.id.stu_zymc_edit);
		xlxw=(EditText) findViewById(R.id.stu_xwxl_edit);
		View back = findViewById(R.id.btn_back);

		// 控件的事件
		rel_bengindate.setOnClickListener(this);
		rel_enddate.setOnClickListener(this);
		actionbar_save.setOnClickListener(this);
		back.setOnClickListener(this);

		// 日期
		year = calendar.get(Calendar.YEAR);
		monthOfYear = calendar.get(Calendar.MONTH);
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

		// 获取传过来的数据
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		if (intent.hasExtra("education")) {
			this.education = (PeopinfoEducation) bundle.get("education");

			if (education != null) {
				yxmc.setText(education.getCompName());//学校
				xlxw.setText(education.getTraining());
				zymc.setText(education.getRemark());
				mResumeId.setText(education.getResumeId());

				// timeQuantum holds both dates as "begin,end", so index 0 is the start and index 1
				// the end, e.g. "2015-9-1,2019-6-30"; the end is empty in "2015-9-1,".
				List<String> date = Arrays.asList(education.getTimeQuantum()
						.split(",", -1));
				begindate.setText(date.get(0));
				enddate.setText(date.get(1));
			}
		} else if (education == null) {
			// Without an education extra a blank entity is created so setEducation has something
			// to fill, and a resumeId extra still ties the new entry to a resume.
			education = new PeopinfoEducation();
			if (intent.hasExtra("resumeId")) {
				mResumeId.setText(bundle.getString("resumeId"));

			}

		}
		// Watched only after the prefill above, so loading an entry does not count as a change.
		yxmc.addTextChangedListener(contentWatcher);
		zymc.addTextChangedListener(contentWatcher);
		xlxw.addTextChangedListener(contentWatcher);
		begindate.addTextChangedListener(contentWatcher);
		enddate.addTextChangedListener(contentWatcher);
		showConfirmDialog = new ShowConfirmDialog(ResumeStuActivity.this);
		// Confirm saves the current form and dismisses the dialog; the response handler then
		// closes the activity.
		showConfirmDialog.setClickLinster(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setEducation();
				HomeApi.updateEducation(education, mHandler);
				showConfirmDialog.dismiss();
			}
		});
		showConfirmDialog.setTitle("确定保存,并退出吗?");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Only after edits does back ask first; the cancel listener set here leaves without
			// saving, while confirm keeps the save listener from init.
			if (isChange)// 内容改变后
			{
				
				showConfirmDialog.setTitle("内容已经改变,是否保存?");
				showConfirmDialog.setCancelClick(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showConfirmDialog.dismiss();
						onBackPressed();
					}
				});
				showConfirmDialog.show();
			}
			else
			{
				onBackPressed();
			}
			break;
		case R.id.actionbar_save:
			setEducation();
			// The action bar saves at once, without confirmation.
			HomeApi.updateEducation(education, mHandler);
			break;
		case R.id.stu_layout_rxsj:// 开始日期
			// The picker opens on the date already shown, else on the stored start date, else on
			// whatever the shared fields last held: today at first, or the date last loaded by the
			// end picker.
			if (StringUtils.isNotBlank(begindate.getText().toString())) {
				Date f = DateUtil.stringToDate(begindate.getText().toString(),
						"yyyy-MM-dd");
				calendar.setTime(f);
				year = calendar.get(Calendar.YEAR);
				monthOfYear = calendar.get(Calendar.MONTH);
				dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

			} else if (StringUtils.isNotBlank(StringUtils.substringBefore(education.getTimeQuantum(), ","))) {
				Date f = DateUtil.stringToDate(Arrays.asList(
						education.getTimeQuantum().split(",")).get(0),
						"yyyy-MM-dd");
				calendar.setTime(f);
				year = calendar.get(Calendar.YEAR);
				monthOfYear = calendar.get(Calendar.MONTH);
				dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			}
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// DatePicker months are 0-based, so one is added for display; picking
							// 5 March 2020 gives monthOfYear 2 and the text "2020-3-5", with no
							// zero padding.
							begindate.setText(year + "-" + (monthOfYear + 1)
									+ "-" + dayOfMonth);
						}

					}, year, monthOfYear, dayOfMonth);
			datePickerDialog.show();
			break;
		case R.id.stu_layout_bysj:// 结束日期
			if (StringUtils.isNotBlank(enddate.getText().toString())) {
				Date f = DateUtil.stringToDate(enddate.getText().toString(),
						"yyyy-MM-dd");
				calendar.setTime(f);
				year = calendar.get(Calendar.YEAR);
				monthOfYear = calendar.get(Calendar.MONTH);
				dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

			} else if (StringUtils.isNotBlank(StringUtils.substringBefore(education.getTimeQuantum(), ","))) {
				List<String> date = Arrays.asList(education.getTimeQuantum()
						.split(","));
				// Reached only when no end date is shown, so the picker opens on the start date.
				Date f = DateUtil.stringToDate(date.get(0), "yyyy-MM-dd");
				calendar.setTime(f);
				year = calendar.get(Calendar.YEAR);
				monthOfYear = calendar.get(Calendar.MONTH);
				dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			}
			DatePickerDialog endDatePickerDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							enddate.setText(year + "-" + (monthOfYear + 1)
									+ "-" + dayOfMonth);
						}

					}, year, monthOfYear, dayOfMonth);
			endDatePickerDialog.show();

			break;
		default:
			break;
		}

	}

	/**
	 * 保存之前，设定实体数据
	 */
	private void setEducation() {
		education.setCompName(yxmc.getText().toString());
		education.setTraining(xlxw.getText().toString());
		education.setRemark(zymc.getText().toString());
		
		String begin = begindate.getText().toString();
		String end = enddate.getText().toString();
		// Joined with a comma, the same form init and both pickers split on.
		education.setTimeQuantum(begin + "," + end);
		// The account id comes from the current login, so a logged-in session must exist before
		// saving.
		education.setAccountId(AppContext.instance().getLoginInfo().getUid());
		education.setResumeId(mResumeId.getText().toString());

	}

	AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				// The reply body is parsed into a fresh entity that replaces the edited one and
				// goes back to the caller with result code 1.
				ResumeStuActivity.this.education = PeopinfoEducation.parse(new ByteArrayInputStream(responseBody));

				Intent intent = new Intent();
				intent.putExtra("education", education);
				setResult(1, intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				
				// A parse error is routed to onFailure.
				onFailure(statusCode, headers, responseBody, e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// The screen stays open with the entered data.
			AppContext.showToastShort("保存失败,请稍后再试");
			
		}
	};
	
	private TextWatcher contentWatcher = new SimpleTextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			isChange = true;
		}
	};
}
