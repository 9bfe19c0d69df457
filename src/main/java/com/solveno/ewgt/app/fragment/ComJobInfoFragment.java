/*
 * Edits a company job posting through a form. onCreate takes a serialized CompJob from the
 * arguments, and onCreateView fills the form views from it, or makes an empty one. Each form row
 * opens a chooser activity under its own request code, and onActivityResult writes the chosen
 * value into the views and, for choices that carry an id, also into compJob. Saving, from the
 * action-bar button or the confirm dialog, runs checkData, then setCompJob copies the views back
 * into compJob, then the job is sent with mHandler. On success the parsed reply goes back to the
 * host with result code 11. One text watcher sets isChange so the back button can ask before
 * leaving.
 */
package com.solveno.ewgt.app.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.activity.ChooseActivity;
import com.solveno.ewgt.app.activity.EducationChActivity;
import com.solveno.ewgt.app.activity.IndustryChooseActivity;
import com.solveno.ewgt.app.activity.IndustryFunActivity;
import com.solveno.ewgt.app.activity.ProvinceActivity;
import com.solveno.ewgt.app.activity.WriteMessageActivity;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseFragment;
import com.solveno.ewgt.app.model.City;
import com.solveno.ewgt.app.model.CompJob;
import com.solveno.ewgt.app.model.Education;
import com.solveno.ewgt.app.model.FilterObject;
import com.solveno.ewgt.app.model.Industry;
import com.solveno.ewgt.app.model.Provinces;
import com.solveno.ewgt.app.ui.ShowConfirmDialog;
import com.solveno.ewgt.app.utils.DateUtil;
import com.solveno.ewgt.app.utils.SimpleTextWatcher;
import com.solveno.ewgt.app.utils.T;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Implements the click handling for its own rows and for the host's back and save buttons, so
 * every click lands in onClick and is told apart by view id.
 */
public class ComJobInfoFragment extends BaseFragment {
	private AQuery aQuery;
	/**
	 * Bundle key shared by newInstance, which writes the job, and onCreate, which reads it back.
	 */
	private static final String ARGUMENT = "argument";
	/**
	 * Null after onCreate when there were no arguments, replaced by a blank job in onCreateView,
	 * and replaced again by the server's parsed reply in mHandler.onSuccess.
	 */
	private CompJob compJob;
	private boolean isShow;
	private ShowConfirmDialog showConfirmDialog;
	/**
	 * Turned on by the shared watcher and read only by the back button, which then shows the save
	 * prompt instead of leaving.
	 */
	private boolean isChange = false;
	/**
	 * Reused each time the date picker opens, to split a stored end date into the three fields
	 * below.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Starting date of the picker: today at first, then whatever end date was last parsed from the
	 * form or from compJob.
	 */
	private int year, monthOfYear, dayOfMonth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are null when the fragment is built without newInstance; compJob then stays
		// null until onCreateView.
		Bundle bundle = getArguments();
		if (bundle != null) {
			compJob = (CompJob) bundle.get(ARGUMENT);
		}
	}

	/**
	 * Stores the job as a Serializable under ARGUMENT, so onCreate can cast it back.
	 */
	public static ComJobInfoFragment newInstance(CompJob argument) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(ARGUMENT, argument);
		ComJobInfoFragment fragment = new ComJobInfoFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup contentView = (ViewGroup) inflater.inflate(
				R.layout.fragment_recruitment, container, false);
		// Bound to contentView, so the id lookups below search this layout.
		aQuery = new AQuery(getActivity(), contentView);
		aQuery.id(R.id.tv_comjob_title).text(
				AppContext.instance().getLoginInfo().getSsdwName());
		if (compJob != null) {
			// Each blank or null field is shown as an empty string instead of the text "null".
			aQuery.id(R.id.jobp_gznx_text)
					.text(StringUtils.isBlank(compJob.getLeastYear()) ? ""
							: compJob.getLeastYear());
			aQuery.id(R.id.jobp_qwxs_text)
					.text(StringUtils.isBlank(compJob.getSalary()) ? ""
							: compJob.getSalary());
			aQuery.id(R.id.jobp_hyid)
					.text(StringUtils.isBlank(compJob.getIndustryId()) ? ""
							: compJob.getIndustryId());
			aQuery.id(R.id.jobp_hy_text)
					.text(StringUtils.isBlank(compJob.getIndustryName()) ? ""
							: compJob.getIndustryName());
			aQuery.id(R.id.jobp_xl)
					.text(StringUtils.isBlank(compJob.getAcademicName()) ? ""
							: compJob.getAcademicName());
			aQuery.id(R.id.jobp_gzd_text)
					.text(StringUtils.isBlank(compJob.getWorkPlace()) ? ""
							: compJob.getWorkPlace());
			aQuery.id(R.id.peoople)
					.text(StringUtils.isBlank(compJob.getReqNum()) ? ""
							: compJob.getReqNum());
			aQuery.id(R.id.ss_fu)
					.text(StringUtils.isBlank(compJob.getLodgingWelfare()) ? ""
							: compJob.getLodgingWelfare());
			aQuery.id(R.id.sb_fu)
					.text(StringUtils.isBlank(compJob.getSocialWelfare()) ? ""
							: compJob.getSocialWelfare());
			aQuery.id(R.id.qt_fu)
					.text(StringUtils.isBlank(compJob.getOtherWelfare()) ? ""
							: compJob.getOtherWelfare());
			aQuery.id(R.id.text_company_address)
					.text(StringUtils.isBlank(compJob.getCompanyAddress()) ? ""
							: compJob.getCompanyAddress());
			aQuery.id(R.id.jobp_sex_text)
					.text(StringUtils.isBlank(compJob.getReqGender()) ? ""
							: compJob.getReqGender());
			aQuery.id(R.id.jobp_type_text)
					.text(StringUtils.isBlank(compJob.getWorkType()) ? ""
							: compJob.getWorkType());
			aQuery.id(R.id.et_comjob_title)
					.text(StringUtils.isBlank(compJob.getTitle()) ? ""
							: compJob.getTitle());
			aQuery.id(R.id.tv_jzrq)
					.text(StringUtils.isBlank(compJob.getEndDate()) ? ""
							: compJob.getEndDate());
			aQuery.id(R.id.tv__zwid)
					.text(StringUtils.isBlank(compJob.getIndustryFuncId()) ? ""
							: compJob.getIndustryFuncId());
			aQuery.id(R.id.tv_zw)
					.text(StringUtils.isBlank(compJob.getIndustryFuncName()) ? ""
							: compJob.getIndustryFuncName());
			// The remark text itself is never put in a view; a non-blank remark only changes the
			// label on the remark row.
			if (StringUtils.isNotBlank(compJob.getRemark())) {

				aQuery.id(R.id.tv_remark).text("点击修改");
			}
		} else {
			// A blank job is created so setCompJob and the result handlers never see null; its
			// id is assigned on first save.
			compJob = new CompJob();
		}
		// Each row is routed to onClick, where its id picks the chooser and request code.
		aQuery.id(R.id.jobp_layout_gzlx).clicked(this);
		aQuery.id(R.id.jobp_layout_gzjy).clicked(this);
		aQuery.id(R.id.jobp_layout_yx).clicked(this);
		aQuery.id(R.id.jobp_layout_xl).clicked(this);
		aQuery.id(R.id.jobp_layout_gzdz).clicked(this);
		aQuery.id(R.id.jobp_layout_sex).clicked(this);
		aQuery.id(R.id.jobp_layout_type).clicked(this);
		aQuery.id(R.id.rl_zw).clicked(this);
		aQuery.id(R.id.rl_jzrq).clicked(this);
		aQuery.id(R.id.rl_remark).clicked(this);
		// The watchers are added only after the fields are filled, so filling an existing job does
		// not set isChange. tv_remark gets no watcher, so editing only the remark leaves isChange
		// false.
		aQuery.id(R.id.jobp_gznx_text).getTextView().addTextChangedListener(
				watcher);
		aQuery.id(R.id.jobp_qwxs_text).getTextView().addTextChangedListener(
				watcher);
		aQuery.id(R.id.jobp_hy_text).getTextView().addTextChangedListener(
				watcher);
		aQuery.id(R.id.jobp_xl).getTextView().addTextChangedListener(watcher);
		aQuery.id(R.id.jobp_gzd_text).getTextView()
				.addTextChangedListener(watcher);
		aQuery.id(R.id.peoople).getEditText().addTextChangedListener(watcher);
		aQuery.id(R.id.ss_fu).getEditText().addTextChangedListener(watcher);
		aQuery.id(R.id.sb_fu).getEditText().addTextChangedListener(watcher);
		aQuery.id(R.id.qt_fu).getEditText().addTextChangedListener(watcher);
		aQuery.id(R.id.text_company_address).getEditText()
				.addTextChangedListener(watcher);
		aQuery.id(R.id.jobp_sex_text).getTextView()
				.addTextChangedListener(watcher);
		aQuery.id(R.id.jobp_type_text).getTextView()
				.addTextChangedListener(watcher);
		aQuery.id(R.id.et_comjob_title).getEditText()
				.addTextChangedListener(watcher);
		aQuery.id(R.id.tv_jzrq).getTextView().addTextChangedListener(watcher);
		aQuery.id(R.id.tv_zw).getTextView().addTextChangedListener(watcher);
		// A single dialog serves two uses: the save-and-exit question set here, and the
		// changed-content question that the back button swaps in before showing it.
		showConfirmDialog = new ShowConfirmDialog(getActivity());
		showConfirmDialog.setClickLinster(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Title and head count are checked as for the action bar save.
				if (checkData()) {
					setCompJob();
					showWaitDialog(R.string.saveing_date);
					HomeApi.PulisCompJob(compJob, mHandler);
				}
				// Dismisses even when checkData fails, so the user is back on the form with the
				// focused field and toast from checkData.
				showConfirmDialog.dismiss();
			}
		});
		showConfirmDialog.setTitle("确定保存,并退出吗?");
		// Both buttons are looked up in the host activity's layout, not in contentView, so they
		// belong to the host's action bar.
		TextView btn_save = (TextView) getActivity().findViewById(
				R.id.actionbar_save);
		btn_save.setOnClickListener(this);
		View btn_back = getActivity().findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		// The picker defaults to today until an end date is found when it opens.
		year = calendar.get(Calendar.YEAR);
		monthOfYear = calendar.get(Calendar.MONTH);
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		return contentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// With unsaved edits the dialog's cancel leaves without a result, and its confirm goes
			// through the save path.
			if (isChange) {
				showConfirmDialog.setTitle("内容已经改变,是否保存?");
				showConfirmDialog.setCancelClick(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						showConfirmDialog.dismiss();
						getActivity().onBackPressed();
					}
				});
				showConfirmDialog.show();
			} else {
				Intent intent = new Intent();
				// An unchanged job is handed back with code 1000 only when it has an id. A blank
				// new job has none, so the host gets no result.
				if (compJob != null && StringUtils.isNotBlank(compJob.getId())) {
					intent.putExtra("compJob", compJob);
					getActivity().setResult(1000, intent);
				}
				getActivity().onBackPressed();
			}
			break;
		case R.id.actionbar_save:
			if (checkData()) {
				setCompJob();
				showWaitDialog(R.string.saveing_date);
				HomeApi.PulisCompJob(compJob, mHandler);
			}
			break;
		case R.id.jobp_layout_gzlx:
			// Request codes link each chooser to its branch in onActivityResult: 100 place, 200
			// experience, 300 industry, 400 salary, 500 function, 600 education, 700 gender, 800
			// work type, 900 remark.
			Intent industryChoose = new Intent();
			industryChoose.setClass(getActivity(),
					IndustryChooseActivity.class);
			startActivityForResult(industryChoose, 300);
			break;
		case R.id.rl_zw:
			Intent intent = new Intent();
			intent.setClass(getActivity(), IndustryFunActivity.class);
			startActivityForResult(intent, 500);
			break;
		case R.id.jobp_layout_gzjy:
			intent = new Intent();
			intent.setClass(getActivity(), ChooseActivity.class);
			// ChooseActivity gets the id of an array resource to list, and returns the chosen
			// string under "back".
			intent.putExtra("item", R.array.choose_resume_expr);
			startActivityForResult(intent, 200);
			break;
		case R.id.jobp_layout_yx:
			intent = new Intent();
			intent.setClass(getActivity(), ChooseActivity.class);
			intent.putExtra("item", R.array.choose_resume_pay);
			startActivityForResult(intent, 400);
			break;
		case R.id.jobp_layout_xl:
			intent = new Intent();
			intent.setClass(getActivity(), EducationChActivity.class);
			startActivityForResult(intent, 600);
			break;
		case R.id.jobp_layout_gzdz:
			intent = new Intent();
			intent.setClass(getActivity(), ProvinceActivity.class);
			startActivityForResult(intent, 100);
			break;
		case R.id.jobp_layout_sex:
			intent = new Intent(getActivity(), ChooseActivity.class);
			intent.putExtra("item", R.array.choose_resume_sex);
			startActivityForResult(intent, 700);
			break;
		case R.id.jobp_layout_type:
			intent = new Intent();
			intent.setClass(getActivity(), ChooseActivity.class);
			intent.putExtra("item", R.array.choose_resume_worktype);
			startActivityForResult(intent, 800);
			break;
		case R.id.rl_jzrq:
			// The date shown in tv_jzrq wins over compJob's end date. Both are parsed as
			// yyyy-MM-dd, and if both are blank the last values stay.
			if (StringUtils.isNotBlank(aQuery.id(R.id.tv_jzrq).getText()
					.toString())) {
				Date date = DateUtil.stringToDate(aQuery.id(R.id.tv_jzrq)
						.getText().toString(), "yyyy-MM-dd");
				calendar.setTime(date);
				year = calendar.get(Calendar.YEAR);
				monthOfYear = calendar.get(Calendar.MONTH);
				dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			} else if (StringUtils.isNotBlank(compJob.getEndDate())) {
				Date date = DateUtil.stringToDate(compJob.getEndDate(),
						"yyyy-MM-dd");
				calendar.setTime(date);
				year = calendar.get(Calendar.YEAR);
				monthOfYear = calendar.get(Calendar.MONTH);
				dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			}
			DatePickerDialog datePickerDialog = new DatePickerDialog(
					getActivity(), new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// The listener's parameters hide the fields, so the fields are not
							// updated here; the next opening parses this text again. Months count
							// from 0, hence the +1, and nothing is zero-padded: monthOfYear 2 and
							// dayOfMonth 5 give "-3-5" after the year.
							aQuery.id(R.id.tv_jzrq).text(
									year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
						}
					}, year, monthOfYear, dayOfMonth);
			datePickerDialog.show();
			break;
		case R.id.rl_remark:
			intent = new Intent();
			intent.setClass(getActivity(), WriteMessageActivity.class);
			// The editor gets the current remark as its starting content; its result comes back
			// under request code 900.
			intent.putExtra("status", 1);
			intent.putExtra("desc", "请输入任职要求");
			intent.putExtra("content", compJob.getRemark());
			startActivityForResult(intent, 900);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A chooser closed without data changes nothing. resultCode is looked at only for the
		// place chooser.
		if (data != null) {
			switch (requestCode) {
			case 100:
				Bundle bundle = data.getExtras();
				City city = (City) bundle.get("city");
				Provinces provinces = (Provinces) bundle.get("province");
				// resultCode 100 means the current location from AppContext was chosen, shown as
				// "province-city". Otherwise both a province and a city must be present, or the
				// field is left as it was.
				if (resultCode == 100) {
					aQuery.id(R.id.jobp_gzd_text).text(
							String.format(
									"%s-%s",
									AppContext.instance().locationInfo
											.getProvince(),
									AppContext.instance().locationInfo
											.getCity()));
				} else if (city != null && provinces != null) {
					aQuery.id(R.id.jobp_gzd_text).text(
							String.format("%s-%s", provinces.getTitle(),
									city.getTitle()));
				}
				break;

			case 200:
				// Experience, salary, gender and work type are only written to their views;
				// setCompJob copies them into compJob on save.
				aQuery.id(R.id.jobp_gznx_text).text(data.getExtras().getString("back"));
				break;
			case 300:
				Industry industry = (Industry) data.getExtras().get("industry");
				if (industry != null) {
					aQuery.id(R.id.jobp_hy_text).text(industry.getTitle());
					// keep the hidden id field in sync, setCompJob reads it back
					aQuery.id(R.id.jobp_hyid).text(industry.getId());
					compJob.setIndustryId(industry.getId());
					compJob.setIndustryName(industry.getTitle());
				}
				break;
			case 400:
				aQuery.id(R.id.jobp_qwxs_text).text(data.getExtras().getString("back"));
				break;
			case 500:
				FilterObject filterObject = (FilterObject) data.getExtras()
						.get("back");
				if (filterObject != null) {
					aQuery.id(R.id.tv_zw).text(filterObject.mName);
					aQuery.id(R.id.tv__zwid).text(filterObject.mId);
					compJob.setIndustryFuncId(filterObject.mId);
					compJob.setIndustryFuncName(filterObject.mName);
				}
				break;
			case 600:
				// The education id is set only on compJob because setCompJob does not read it
				// back, so it lasts until the next save.
				Education education = (Education) data.getExtras().get(
						"education");
				if (education != null) {
					compJob.setAcademicid(education.getId());
					compJob.setAcademicName(education.getName());
					aQuery.id(R.id.jobp_xl).text(education.getName());
				}
				break;
			case 700:
				aQuery.id(R.id.jobp_sex_text).text(data.getExtras().getString("back"));
				break;
			case 800:
				aQuery.id(R.id.jobp_type_text).text(data.getExtras().getString("back"));
				break;
			case 900:
				String remark = data.getExtras().getString("back");
				// The remark is written straight to compJob because no form field holds it for
				// setCompJob to read back.
				compJob.setRemark(remark);
				aQuery.id(R.id.tv_remark).text("已输入");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Overwrites compJob's form fields with the current view text, including the industry and
	 * function ids kept in their own views. The academic id, academic name and remark are not
	 * touched; they are set directly when chosen.
	 */
	private void setCompJob() {
		compJob.setLeastYear(aQuery.id(R.id.jobp_gznx_text).getText()
				.toString());
		compJob.setSalary(aQuery.id(R.id.jobp_qwxs_text).getText().toString());
		compJob.setIndustryName(aQuery.id(R.id.jobp_hy_text).getText()
				.toString());
		compJob.setIndustryId(aQuery.id(R.id.jobp_hyid).getText().toString());
		compJob.setIndustryFuncId(aQuery.id(R.id.tv__zwid).getText()
				.toString());
		compJob.setIndustryFuncName(aQuery.id(R.id.tv_zw).getText().toString());
		compJob.setReqGender(aQuery.id(R.id.jobp_sex_text).getText().toString());
		compJob.setWorkType(aQuery.id(R.id.jobp_type_text).getText().toString());
		compJob.setWorkPlace(aQuery.id(R.id.jobp_gzd_text).getText().toString());
		compJob.setLodgingWelfare(aQuery.id(R.id.ss_fu).getText().toString());
		compJob.setSocialWelfare(aQuery.id(R.id.sb_fu).getText().toString());
		compJob.setOtherWelfare(aQuery.id(R.id.qt_fu).getText().toString());
		compJob.setCompanyAddress(aQuery.id(R.id.text_company_address).getText()
				.toString());
		compJob.setTitle(aQuery.id(R.id.et_comjob_title).getText().toString());
		compJob.setEndDate(aQuery.id(R.id.tv_jzrq).getText().toString());
		compJob.setReqNum(aQuery.id(R.id.peoople).getText().toString());
		compJob.setLeastYear(aQuery.id(R.id.jobp_gznx_text).getText()
				.toString());
		// An id is made only once, so saving twice sends the same id. getUUID comes from the app's
		// own StringUtils, not from commons-lang.
		if (StringUtils.isBlank(compJob.getId())) {
			compJob.setId(com.solveno.ewgt.app.utils.StringUtils.getUUID());
		}
	}

	/**
	 * Only the title and the head count are required. It stops at the first blank one, shows a
	 * toast, focuses that field and returns false.
	 */
	private boolean checkData() {
		if (StringUtils.isBlank(aQuery.id(R.id.et_comjob_title).getText()
				.toString())) {
			T.showShort(getActivity(), "请输入职位名称");
			aQuery.id(R.id.et_comjob_title).getEditText().requestFocus();
			return false;
		}
		if (StringUtils.isBlank(aQuery.id(R.id.peoople).getText().toString())) {
			T.showShort(getActivity(), "请输入招聘人数");
			aQuery.id(R.id.peoople).getEditText().requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Shared by both save paths. The wait dialog shown before the call is hidden in both
	 * callbacks.
	 */
	AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				// The server's reply replaces the local job, so the host gets the saved version
				// back with code 11, unlike the 1000 the back button sends.
				compJob = CompJob.parse(new ByteArrayInputStream(responseBody));
				Intent intent = new Intent();
				intent.putExtra("compJob", compJob);
				hideWaitDialog();
				getActivity().setResult(11, intent);
				getActivity().finish();
			} catch (Exception e) {
				e.printStackTrace();
				// A reply that cannot be parsed is handled like a failed request, which hides the
				// wait dialog and shows the error toast.
				onFailure(statusCode, headers, responseBody, e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			hideWaitDialog();
			T.showShort(getActivity(), "发布失败,请稍后再试");
		}
	};

	/**
	 * Any change to a watched field, whether typed or written by a chooser result, sets the flag.
	 */
	private TextWatcher watcher = new SimpleTextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			isChange = true;
		}
	};
}
