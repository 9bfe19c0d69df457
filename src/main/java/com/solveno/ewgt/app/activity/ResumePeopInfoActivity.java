/*
 * Edits the personal-information part of a resume. It fills the form from a Resume passed in the
 * launching intent. Dates are picked inline, while region, education, work experience and photo
 * come from child activities whose results arrive in onActivityResult. On save, the form is
 * written back into that same Resume and sent with HomeApi.UpdateResume. A shared isChange flag,
 * raised by the text watchers, decides whether leaving asks to save. The confirm dialog's save
 * action is the only path that uploads, and only a successful upload returns the edited Resume to
 * the caller.
 */
package com.solveno.ewgt.app.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.model.City;
import com.solveno.ewgt.app.model.Education;
import com.solveno.ewgt.app.model.Provinces;
import com.solveno.ewgt.app.model.Resume;
import com.solveno.ewgt.app.model.User;
import com.solveno.ewgt.app.ui.ShowConfirmDialog;
import com.solveno.ewgt.app.utils.ImageUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class ResumePeopInfoActivity extends BaseActivity {
	private RelativeLayout birthdayrelativeLayout;
	private RelativeLayout rel_hk, rel_xjzd;
	private TextView birthdat_text, work_date, actionbar_save;
	private TextView text_xjz, text_hk, text_xjzd_id;
	private TextView text_xl; // 学历名称
	private TextView text_xl_id;// 学历Id
	private TextView text_gznx;
	private EditText edit_phone, edit_eamil;
	private EditText edit_name;
	private ImageView photo;
	private RelativeLayout rel_xl, rel_gznx, rel_work_date;
	private View back;
	/**
	 * Holds today's date, read in InitView, as the starting date of both date pickers. The
	 * onDateSet parameters shadow these fields, so a pick never changes them and each picker
	 * reopens at today.
	 */
	private int year, monthOfYear, dayOfMonth;
	private ShowConfirmDialog showConfirmDialog = null;
	/**
	 * Raised by comWatcher on any text change in the watched views and never cleared. The back
	 * button reads it to decide whether to ask before leaving. Gender changes do not raise it.
	 */
	private Boolean isChange = false;
	/**
	 * Result code handed back to the caller only after a successful upload, together with the
	 * edited resume in the returned intent.
	 */
	public static final int RESULT_CODE = 1;
	private User user;
	private RadioGroup sex_group;
	private RadioButton radioFemal, radioMale;
	private Resume resume;
	private City city;
	private Education education;
	/**
	 * Choices of the photo dialog. Each entry's index is the which value handled in showDialog, so
	 * 0 opens the gallery and 1 the camera screen.
	 */
	private String[] items = new String[] { "选择本地图片", "拍照" };
	/**
	 * Request codes for the photo flow. A gallery pick comes back under IMAGE_REQUEST_CODE and is
	 * sent on to cropping, while both cropping and the camera screen return under
	 * RESULT_REQUEST_CODE.
	 */
	private static final int IMAGE_REQUEST_CODE = 4;
	private static final int CAMERA_REQUEST_CODE = 5;
	private static final int RESULT_REQUEST_CODE = 6;

	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_resume_peopinfo;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.activi_title_peopinfo;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		InitView();
	}

	private void InitView() {
		birthdayrelativeLayout = (RelativeLayout) findViewById(R.id.relayout_csrq);
		birthdat_text = (TextView) findViewById(R.id.peopinfo_birthday_textview);
		work_date = (TextView) findViewById(R.id.peopinfo_workdate_textview);
		actionbar_save = (TextView) findViewById(R.id.actionbar_save);
		text_xjz = (TextView) findViewById(R.id.peopinfo_xjzd_textview);
		text_hk = (TextView) findViewById(R.id.peopinfo_hk_textview);
		text_xjzd_id = (TextView) findViewById(R.id.peopinfo_xjzd_id);// 现居住地id
		text_xl = (TextView) findViewById(R.id.peopinfo_xl_textview);
		text_xl_id = (TextView) findViewById(R.id.peopinfo_xl_id); // 学历ID
		text_gznx = (TextView) findViewById(R.id.peopinfo_gznx_textview);
		back = (View) findViewById(R.id.btn_back);
		rel_work_date = (RelativeLayout) findViewById(R.id.peopfin_work_info);
		rel_xjzd = (RelativeLayout) findViewById(R.id.relayout_xcity);
		rel_hk = (RelativeLayout) findViewById(R.id.relayout_hkcity);
		rel_xl = (RelativeLayout) findViewById(R.id.relayout_xl);
		rel_gznx = (RelativeLayout) findViewById(R.id.relayout_gznx);
		photo = (ImageView) findViewById(R.id.peopinfo_getphoto);
		edit_eamil = (EditText) findViewById(R.id.peopinfo_editview_mail);
		edit_name = (EditText) findViewById(R.id.peopinfo_name_edit);
		edit_phone = (EditText) findViewById(R.id.peopinfo_phone_edit);

		radioFemal = (RadioButton) findViewById(R.id.radioFemale);
		radioMale = (RadioButton) findViewById(R.id.radioMale);
		sex_group = (RadioGroup) findViewById(R.id.peopinfo_RadioGroup);

		user = AppContext.instance().getLoginInfo();
		// 得到上一个Activity传递的值
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The form is prefilled only when the caller passed a resume extra. The text watchers are
		// attached after this block, so filling the fields here does not mark the form as changed.
		if (intent.hasExtra("resume")) {
			resume = (Resume) bundle.get("resume");
			if (resume != null) {
				edit_name.setText(resume.getName());
				text_xjz.setText(resume.getAreaName());
				text_hk.setText(resume.getPermanentResidence());
				birthdat_text.setText(resume.getBirthday());
				work_date.setText(resume.getInWorkDate());
				text_xjzd_id.setText(resume.getAreaId());
				edit_eamil.setText(resume.getEmail());
				edit_phone.setText(resume.getCellphone()); 
				text_xl.setText(resume.getAcademicName());
				text_xl_id.setText(resume.getAcademicId());
				text_gznx.setText(resume.getWorkExp());
				// Gender is compared null-safely against the literal male label; any other value,
				// null included, checks the female button.
				if (StringUtils.equals(resume.getGender(), "男"))
					radioMale.setChecked(true);
				else
					radioFemal.setChecked(true);

				// The saved photo is shown only when the path is not blank and a bitmap can be
				// decoded from it; otherwise the layout's own image stays.
				if (StringUtils.isNotBlank(resume.getPath())) {
					Bitmap bitmap=ImageUtils.getBitmapByPath(resume.getPath());
					if(bitmap!=null)
					photo.setImageBitmap(bitmap);
				}

			}
		}

		// 设置监听
		birthdayrelativeLayout.setOnClickListener(this);
		rel_work_date.setOnClickListener(this);
		actionbar_save.setOnClickListener(this);
		rel_xjzd.setOnClickListener(this);
		rel_hk.setOnClickListener(this);
		rel_xl.setOnClickListener(this);
		rel_gznx.setOnClickListener(this);
		back.setOnClickListener(this);
		photo.setOnClickListener(this);
		// 添加监听事件
		text_gznx.addTextChangedListener(comWatcher);
		text_xjz.addTextChangedListener(comWatcher);
		text_xl.addTextChangedListener(comWatcher);
		text_hk.addTextChangedListener(comWatcher);
		edit_name.addTextChangedListener(comWatcher);
		edit_phone.addTextChangedListener(comWatcher);
		edit_eamil.addTextChangedListener(comWatcher);
		birthdat_text.addTextChangedListener(comWatcher);
		work_date.addTextChangedListener(comWatcher);

		// Copies the label of the newly checked button straight into the resume object. Gender is
		// therefore set here at once, rather than in setResume.
		sex_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int id = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(id);
				resume.setGender(rb.getText().toString()); // 设置性别
			}
		});
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		monthOfYear = calendar.get(Calendar.MONTH);
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		// 对话框初始化
		showConfirmDialog = new ShowConfirmDialog(ResumePeopInfoActivity.this);
		showConfirmDialog.setClickLinster(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResume();
				HomeApi.UpdateResume(resume, mHandler);
				showConfirmDialog.dismiss();
			}
		});
		showConfirmDialog.setTitle("确定保存退出吗?");
	}

	/**
	 * Either outcome closes the screen, but only success sets a result. After a failed upload the
	 * caller gets neither RESULT_CODE nor the resume extra. On success the launching intent is
	 * reused as the result, with its resume extra replaced.
	 */
	AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			Intent intent = getIntent();
			intent.putExtra("resume", resume);
			setResult(RESULT_CODE, intent);
			ResumePeopInfoActivity.this.finish();
		};

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			ResumePeopInfoActivity.this.finish();
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// With unsaved edits, the shared dialog is retitled and given a cancel action that
		// dismisses and goes back without saving. The new title stays for any later save click on
		// this screen.
		case R.id.btn_back:
			if (isChange) {
				showConfirmDialog.setTitle("内容已经改变,是否保存?");
				showConfirmDialog.setCancelClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showConfirmDialog.dismiss();
						ResumePeopInfoActivity.this.onBackPressed();
					}
				});
				showConfirmDialog.show();
			} else
				this.onBackPressed();
			break;
		case R.id.actionbar_save:// 修改信息
			showConfirmDialog.show();
			break;
		// Residence and hukou both open the province picker. Request codes 2 and 3 tell
		// onActivityResult which field receives the choice.
		case R.id.relayout_xcity:
			Intent intent = new Intent();
			intent.setClass(ResumePeopInfoActivity.this,
					ProvinceActivity.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.peopinfo_getphoto: // 选择头像
			showDialog();
			break;
		// DatePicker months are zero-based, so the month is shifted by one: index 0 shows as 1.
		// There is no zero padding, so a single-digit month or day stays one digit.
		case R.id.relayout_csrq: // 生日
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							birthdat_text.setText(year + "-" + (monthOfYear + 1)
									+ "-" + dayOfMonth);
						}
					}, year, monthOfYear, dayOfMonth);
			datePickerDialog.show();
			break;
		case R.id.relayout_hkcity: // 户口
			Intent hkIntent = new Intent();
			hkIntent.setClass(ResumePeopInfoActivity.this,
					ProvinceActivity.class);
			startActivityForResult(hkIntent, 3);
			break;
		case R.id.relayout_xl:// 学历
			Intent xlIntent = new Intent();
			xlIntent.setClass(ResumePeopInfoActivity.this,
					EducationChActivity.class);
			startActivityForResult(xlIntent, 5);
			break;
		case R.id.relayout_gznx: // 工作年限
			Intent gznxIntent = new Intent();
			gznxIntent.setClass(ResumePeopInfoActivity.this, ChooseActivity.class);
			// The picker receives the resource id of the option array, not the strings. It returns
			// the chosen text under the back extra, which is handled as request 7.
			gznxIntent.putExtra("item", R.array.choose_resume_expr);
			startActivityForResult(gznxIntent, 7);
			break;
		case R.id.peopfin_work_info: // 入职时间
			DatePickerDialog workDatePickerDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							work_date.setText(year + "-" + (monthOfYear + 1)
									+ "-" + dayOfMonth);
						}
					}, year, monthOfYear, dayOfMonth);
			workDatePickerDialog.show();
			break;
		default:
			break;
		}

	}

	/**
	 * 把界面上的内容写回简历
	 */
	private void setResume() {
		// Every value is the raw view text, so empty views become empty strings. Address and area
		// name both take the same residence text. Gender and photo path are not set here but in
		// their own handlers.
		resume.setName(edit_name.getText().toString());
		resume.setPermanentResidence(text_hk.getText().toString());
		resume.setAddress(text_xjz.getText().toString());
		resume.setAreaName(text_xjz.getText().toString());
		resume.setBirthday(birthdat_text.getText().toString());
		resume.setAreaId(text_xjzd_id.getText().toString());
		resume.setAcademicName(text_xl.getText().toString());
		resume.setAcademicId(text_xl_id.getText().toString());
		resume.setWorkExp(text_gznx.getText().toString());
		resume.setEmail(edit_eamil.getText().toString());
		resume.setCellphone(edit_phone.getText().toString());
		resume.setInWorkDate(work_date.getText().toString()); // 入职时间
	}

	/**
	 * Both onTextChanged and afterTextChanged set the flag; doing so twice per edit has no extra
	 * effect, since it is only ever set to true.
	 */
	TextWatcher comWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			isChange = true;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			isChange = true;
		}
	};

	/**
	 * 显示选择对话框
	 */
	private void showDialog() {
		new AlertDialog.Builder(this).setTitle("设置头像")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent intentFromGallery = new Intent();
							intentFromGallery.setType("image/*"); // 设置文件类型
							intentFromGallery
									.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(intentFromGallery,
									IMAGE_REQUEST_CODE);
							break;
						// The camera screen returns its file path under RESULT_REQUEST_CODE, the
						// same code as cropping, so both land in one branch of onActivityResult.
						case 1:
							Intent intentFromCapture = new Intent();
							intentFromCapture.setClass(
									ResumePeopInfoActivity.this,
									MyCameraActivity.class);
							startActivityForResult(intentFromCapture,
									RESULT_REQUEST_CODE);
							break;
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent skips every branch. resultCode is never checked, so any returned data
		// is applied.
		if (data != null) {
			Bundle bundle;
			switch (requestCode) {
			// Residence stores both the display titles and a combined id: province id 3 and city
			// id 45 give "3-45", which setResume later copies into areaId.
			case 2:
				bundle = data.getExtras();
				city = (City) bundle.get("city");
				Provinces province = (Provinces) bundle.get("province");
				if (city != null && province != null) {
					text_xjz.setText(String.format("%s-%s",
							province.getTitle(), city.getTitle()));
					text_xjzd_id.setText(String.format("%s-%s",
							province.getId(), city.getId()));
				}
				break;
			// Hukou keeps only the titles; no id is stored for it.
			case 3:
				bundle = data.getExtras();
				city = (City) bundle.get("city");
				Provinces hkProvince = (Provinces) bundle.get("province");
				if (city != null && hkProvince != null)
					text_hk.setText(String.format("%s-%s",
							hkProvince.getTitle(), city.getTitle()));
				break;
			// A gallery result carries a content Uri, which startPhotoZoom turns into a file path
			// for cropping.
			case IMAGE_REQUEST_CODE:
				startPhotoZoom(data.getData());
				break;
			case 5:// 学历教育
				bundle = data.getExtras();
				education = (Education) bundle.get("education");
				if (education != null) {
					text_xl.setText(education.getName());
					text_xl_id.setText(education.getId());
				}
				break;

			// Reached after cropping or the camera. The resume path changes only when the file
			// decodes, so an unreadable path leaves both the photo and the resume unchanged.
			case RESULT_REQUEST_CODE: {
				String path = data.getExtras().getString("path");
				Bitmap bitmap=ImageUtils.getBitmapByPath(path);
				
				if (bitmap != null){
				 	photo.setImageBitmap(bitmap); // 用ImageView显示出来
					resume.setPath(path);
				}
				break;
			}
			// Work experience is set on resume here, and again from the text view when setResume
			// runs.
			case 7:// 工作年限
				String workExp = data.getExtras().getString("back");
				resume.setWorkExp(workExp); // 工作年限
				text_gznx.setText(workExp);
				break;
			}
		}
	}

	/**
	 * Resolves the Uri to an absolute path and hands it to the cropping screen under the path
	 * extra. If resolution throws, the trace is printed and no cropping screen opens.
	 */
	public void startPhotoZoom(Uri uri) {
		try {
			String filePath = ImageUtils.getAbsoluteImagePath(this, uri);
			Intent intent = new Intent();
			intent.setClass(ResumePeopInfoActivity.this, ZoomActivity.class);
			intent.putExtra("path", filePath);
			startActivityForResult(intent, RESULT_REQUEST_CODE);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

}
