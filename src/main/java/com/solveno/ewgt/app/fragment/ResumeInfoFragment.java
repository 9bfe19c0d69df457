/*
 * Edits or displays one job-seeker resume. onCreateView fills the form from the Resume passed
 * through getInstance, and in edit mode it wires each row to a picker activity. The picker results
 * return through onActivityResult and are written into the form's text views. Those views are the
 * source of truth: setResume copies each of them into the shared resume object after checkData has
 * passed, and then HomeApi.UpdateResume sends that object. comWatcher sets isChange on text edits,
 * so leaving with unsaved changes goes through showConfirmDialog. mHandler parses the saved resume
 * from the reply, returns it to the host with RESULT_CODE and finishes the host.
 */
package com.solveno.ewgt.app.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.activity.ChooseActivity;
import com.solveno.ewgt.app.activity.EducAddActivity;
import com.solveno.ewgt.app.activity.IndustryChooseActivity;
import com.solveno.ewgt.app.activity.IndustryFunActivity;
import com.solveno.ewgt.app.activity.MyCameraActivity;
import com.solveno.ewgt.app.activity.PersonExpeActivity;
import com.solveno.ewgt.app.activity.ProvinceActivity;
import com.solveno.ewgt.app.activity.PubInfoActivity;
import com.solveno.ewgt.app.activity.ResumeInfoActivity;
import com.solveno.ewgt.app.activity.ZoomActivity;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseFragment;
import com.solveno.ewgt.app.model.City;
import com.solveno.ewgt.app.model.FilterObject;
import com.solveno.ewgt.app.model.Industry;
import com.solveno.ewgt.app.model.Provinces;
import com.solveno.ewgt.app.model.Resume;
import com.solveno.ewgt.app.ui.ShowConfirmDialog;
import com.solveno.ewgt.app.utils.DateUtil;
import com.solveno.ewgt.app.utils.ImageSizeUtil;
import com.solveno.ewgt.app.utils.ImageUtils;
import com.solveno.ewgt.app.utils.SimpleTextWatcher;
import com.solveno.ewgt.app.utils.T;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class ResumeInfoFragment extends BaseFragment {

    /**
     * Bound to the inflated view in onCreateView; every form read and write goes through it, so it
     * must exist before any click or result handler runs.
     */
    private AQuery aQuery;
    /**
     * One dialog is shared by the setup in onCreateView and the back button. Its confirm listener
     * saves the resume and its cancel listener discards the edits.
     */
    private ShowConfirmDialog showConfirmDialog;
    /**
     * Request code for the education-list screen; like EXPER_CODE, its result carries only an
     * entry count under "count", not the entries.
     */
    public static final int STU_CODE = 10;
    public static final int EXPER_CODE = 9;
    /**
     * GZDD_CODE (work location) reuses ProvinceActivity just as requests 2 and 3 do;
     * onActivityResult tells these apart only by the request code.
     */
    public static final int GZDD_CODE = 12;
    public static final int GZXZ_CODE = 13;
    public static final int HYLB_CODE = 14;
    /**
     * When true the form is display-only: onCreateView attaches no row clicks, no text watchers
     * and no action-bar listeners.
     */
    private boolean isShow;
    /**
     * Result code used with the resume under the "resume" extra, both after a successful save and
     * when leaving without changes.
     */
    public static final int RESULT_CODE = 11;

    /**
     * The resume being edited. Its id is passed to the education and experience screens, and
     * setResume overwrites its fields from the form before each upload.
     */
    private Resume resume;
    private static final String ARGUMENT = "argument";
    /**
     * Start values for both date pickers. They begin at today and are replaced by the date parsed
     * from a field or from the resume, so a blank field with no stored date opens at the last
     * values read.
     */
    private int year;
    private int monthOfYear;
    private int dayOfMonth;
    /**
     * Kept locally because mHandler copies both counts onto the parsed save reply before handing
     * it back.
     */
    private int eduCount = 0;//教育经历条目数、
    private int experCount = 0;//工作经历条目数、
    /**
     * Set by comWatcher and read only by the back button, which decides between the confirm dialog
     * and leaving at once.
     */
    private Boolean isChange = false;
    /**
     * IMAGE_REQUEST_CODE returns a content uri from the gallery. RESULT_REQUEST_CODE returns a
     * file path under "path" from the zoom or camera screen.
     */
    private static final int IMAGE_REQUEST_CODE = 4;
    private static final int RESULT_REQUEST_CODE = 6;
    /**
     * Rows for showDialog: index 0 opens the gallery and index 1 the camera, so this order must
     * match the switch there.
     */
    private String[] items = new String[]{"选择本地图片", "拍照"};
    /**
     * Picture file shown in the photo view whenever it decodes; a decodable resume path, if
     * present, replaces it.
     */
    private String DEFAULT_PHOTO = "/storage/emulated/0/wget/faceImage.jpg";

    /**
     * Puts the resume (null for a new one) and the display flag into the arguments. onCreate reads
     * them back, and the back button checks the same resume argument to decide whether to return a
     * result.
     */
    public static ResumeInfoFragment getInstance(Resume resume, boolean isShow) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGUMENT, resume);
        bundle.putBoolean("isShow", isShow);
        ResumeInfoFragment resumeInfoFragment = new ResumeInfoFragment();
        resumeInfoFragment.setArguments(bundle);
        return resumeInfoFragment;
    }

    /**
     * Shared by both date rows; each row sets its time from the parsed date before reading year,
     * month and day from it.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * Reads the arguments once. If they are absent, resume stays null and isShow stays false, so
     * onCreateView creates a new editable resume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            resume = (Resume) bundle.getSerializable(ARGUMENT);
            isShow = bundle.getBoolean("isShow");
        }
    }

    /**
     * Builds the form and fills it. In edit mode it also attaches the row, text and gender
     * listeners, and it prepares the save prompt.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_resume, container, false);
        aQuery = new AQuery(getActivity(), view);

        // The fields are filled before the text watchers are attached below, so prefilled values
        // do not count as changes.
        if (resume != null) {
            //display date ..
            aQuery.id(R.id.resume_main_title).text(resume.getTitle());
            aQuery.id(R.id.peopinfo_name_edit).text(resume.getName());
            aQuery.id(R.id.peopinfo_xjzd_textview).text(resume.getAreaName());
            aQuery.id(R.id.peopinfo_hk_textview).text(resume.getPermanentResidence());
            aQuery.id(R.id.peopinfo_birthday_textview).text(resume.getBirthday());
            aQuery.id(R.id.peopinfo_workdate_textview).text(resume.getInWorkDate());

            // Hidden id fields for area, academic level and industry sit beside their display text
            // and are read back in setResume.
            aQuery.id(R.id.peopinfo_xjzd_id).text(resume.getAreaId());
            aQuery.id(R.id.peopinfo_editview_mail).text(resume.getEmail());
            aQuery.id(R.id.peopinfo_phone_edit).text(resume.getCellphone());
            aQuery.id(R.id.peopinfo_xl_textview).text(resume.getAcademicName());
            aQuery.id(R.id.peopinfo_xl_id).text(resume.getAcademicId());
            aQuery.id(R.id.peopinfo_gznx_textview).text(resume.getWorkExp());
            aQuery.id(R.id.jbo_gzdd_text).text(resume.getWorkingPlace());
            aQuery.id(R.id.jbo_hylb_text).text(resume.getIndustryName());


            aQuery.id(R.id.jbo_gzxz_text).text(resume.getWorkType());
            aQuery.id(R.id.jbo_qwxj_text).text(resume.getPay());

            aQuery.id(R.id.job_zwmc_text).text(resume.getExpectPost());
            aQuery.id(R.id.jbo_qzzt_text).text(resume.getJobstatus());

            aQuery.id(R.id.job_hylb_id).text(resume.getIndustryId());
            aQuery.id(R.id.peopinfo_mz_textview).text(resume.getNationalityName());

            aQuery.id(R.id.resume_eval_text_content).text(resume.getEvaluation());

            // The default picture is tried first; if it decodes it is shown and may then be
            // replaced by the resume's own picture below.
            Bitmap photo = ImageUtils.getBitmapByPath(DEFAULT_PHOTO);
            if (photo != null) {
                aQuery.id(R.id.peopinfo_getphoto).image(photo);
            }
            // Any other gender value, including null or blank, checks the female button.
            if (StringUtils.equals(resume.getGender(), "男")) {
                aQuery.id(R.id.radioMale).checked(true);
            } else {
                aQuery.id(R.id.radioFemale).checked(true);
            }

            if (StringUtils.isNotBlank(resume.getPath())) {
                photo = ImageUtils.getBitmapByPath(resume.getPath());
                if (photo != null) {
                    aQuery.id(R.id.peopinfo_getphoto).image(photo);
                }
            }

            // With at least one entry the row label changes to the completion text shown here;
            // zero leaves the layout's label.
            if (resume.getExpCount() > 0) {
                aQuery.id(R.id.resume_exper_text).text("完善");
            }

            if (resume.getEdCount() > 0) {
                aQuery.id(R.id.resume_stu_text).text("完善");
            }
            experCount = resume.getExpCount();
            eduCount = resume.getEdCount();

        } else {
            // A new resume gets an id at once because the education and experience screens are
            // opened with resume.getId() before any save.
            resume = new Resume();
            if (StringUtils.isBlank(resume.getId())) {
                resume.setId(com.solveno.ewgt.app.utils.StringUtils.getUUID());
            }
        }


        // Only editable forms get listeners; in display mode the rows ignore taps and nothing can
        // set isChange.
        if (!isShow) {
            aQuery.id(R.id.relayout_mz).clicked(this);
            aQuery.id(R.id.relayout_csrq).clicked(this);
            aQuery.id(R.id.peopinfo_work_info).clicked(this);
            aQuery.id(R.id.relayout_xcity).clicked(this);
            aQuery.id(R.id.relayout_hkcity).clicked(this);
            aQuery.id(R.id.relayout_xl).clicked(this);
            aQuery.id(R.id.relayout_gznx).clicked(this);
            aQuery.id(R.id.job_relayout_gzxz).clicked(this);
            aQuery.id(R.id.job_relayout_gzdd).clicked(this);
            aQuery.id(R.id.job_relayout_hylb).clicked(this);
            aQuery.id(R.id.job_relayout_qwyx).clicked(this);
            aQuery.id(R.id.job_relayout_qzzt).clicked(this);
            aQuery.id(R.id.resume_relative_stu).clicked(this);
            aQuery.id(R.id.resume_relative_expre).clicked(this);
            aQuery.id(R.id.peopinfo_getphoto).clicked(this);
            aQuery.id(R.id.rel_zwmc).clicked(this);

            // Watchers on the picker text views also fire when onActivityResult or a date picker
            // writes text, so chosen values count as changes too.
            aQuery.id(R.id.peopinfo_mz_textview).getTextView().addTextChangedListener(comWatcher);
            aQuery.id(R.id.peopinfo_birthday_textview).getTextView().addTextChangedListener(comWatcher);
            aQuery.id(R.id.peopinfo_workdate_textview).getTextView().addTextChangedListener(comWatcher);
            aQuery.id(R.id.peopinfo_xjzd_textview).getTextView().addTextChangedListener(comWatcher);
            aQuery.id(R.id.peopinfo_hk_textview).getTextView().addTextChangedListener(comWatcher);
            aQuery.id(R.id.peopinfo_xl_textview).getTextView().addTextChangedListener(comWatcher);
            aQuery.id(R.id.peopinfo_gznx_textview).getTextView().addTextChangedListener(comWatcher);
            aQuery.id(R.id.jbo_gzxz_text).getTextView().addTextChangedListener(comWatcher);
            aQuery.id(R.id.jbo_gzdd_text).getTextView().addTextChangedListener(comWatcher);
            aQuery.id(R.id.jbo_hylb_text).getTextView().addTextChangedListener(comWatcher);
            aQuery.id(R.id.jbo_qwxj_text).getTextView().addTextChangedListener(comWatcher);
            aQuery.id(R.id.jbo_qzzt_text).getTextView().addTextChangedListener(comWatcher);


            aQuery.id(R.id.resume_main_title).getTextView().addTextChangedListener(comWatcher);
            aQuery.id(R.id.peopinfo_name_edit).getTextView().addTextChangedListener(comWatcher);
            aQuery.id(R.id.peopinfo_phone_edit).getTextView().addTextChangedListener(comWatcher);
            aQuery.id(R.id.peopinfo_editview_mail).getTextView().addTextChangedListener(comWatcher);
            aQuery.id(R.id.resume_eval_text_content).getTextView().addTextChangedListener(comWatcher);
            aQuery.id(R.id.job_zwmc_text).getTextView().addTextChangedListener(comWatcher);
            // The gender listener writes the checked button's label straight into resume. Changing
            // gender does not set isChange.
            RadioGroup sex_r = (RadioGroup) view.findViewById(R.id.peopinfo_RadioGroup);
            sex_r.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The checked id is looked up in the fragment's own view, where both radio
                    // buttons live.
                    int id = group.getCheckedRadioButtonId();
                    RadioButton rb = (RadioButton) view.findViewById(id);
                    resume.setGender(rb.getText().toString());
                }
            });

            // The save and back views belong to the host activity's layout, so they are found
            // through getActivity(); this fragment's onClick handles both.
            TextView t_save = (TextView) getActivity().findViewById(R.id.actionbar_save);
            View back = getActivity().findViewById(R.id.btn_back);
            t_save.setOnClickListener(this);
            back.setOnClickListener(this);
            aQuery.id(R.id.linear_importMess).visibility(View.VISIBLE);
        }

        // Picker defaults start from the calendar's creation time, that is, today when the
        // fragment was built.
        year = calendar.get(Calendar.YEAR);
        monthOfYear = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        showConfirmDialog = new ShowConfirmDialog(getActivity());
        // Confirming the prompt checks the form like the save button, then copies it into resume
        // and saves it. mHandler then closes the activity on success.
        showConfirmDialog.setClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog.dismiss();
                if (checkData()) {
                    setResume();
                    HomeApi.UpdateResume(resume, mHandler);
                    showWaitDialog(R.string.saveing_date);
                }
            }
        });
        showConfirmDialog.setTitle("内容已经改变,是否保存?");
        // Cancelling discards the edits and goes back without setting a result, so the caller
        // keeps its old copy.
        showConfirmDialog.setCancelClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog.dismiss();
                getActivity().onBackPressed();
            }
        });
        return view;
    }


    @Override
    public void onClick(View v) {

        // One handler serves the back and save views and every form row; each row opens a picker
        // whose request code chooses the branch in onActivityResult.
        switch (v.getId()) {
            case R.id.btn_back:
                // With pending edits the user chooses between save and discard; otherwise the
                // fragment leaves at once.
                if (isChange) {
                    showConfirmDialog.setTitle("内容已经改变,是否保存?");
                    // Registers the same discard action again before showing the dialog.
                    showConfirmDialog.setCancelClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showConfirmDialog.dismiss();
                            getActivity().onBackPressed();
                        }
                    });
                    showConfirmDialog.show();
                } else {
                    Intent intent = new Intent();
                    // Only a resume given to edit goes back to the caller; a new one that was
                    // never saved does not exist on the server.
                    if (getArguments().getSerializable(ARGUMENT) != null) {
                        intent.putExtra("resume", resume);
                        getActivity().setResult(RESULT_CODE, intent);
                    }
                    getActivity().onBackPressed();
                }
                break;
            case R.id.actionbar_save:
                // Nothing is uploaded if checkData fails. setResume must run first because
                // UpdateResume sends the resume object, not the views.
                if (checkData()) {
                    setResume();
                    showWaitDialog(R.string.saveing_date);
                    HomeApi.UpdateResume(resume, mHandler);
                }
                break;
            // Request 2 fills the residence, and request 3 below fills the household register;
            // both use the same province screen.
            case R.id.relayout_xcity:
                Intent intent = new Intent();
                intent.setClass(getActivity(), ProvinceActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.job_relayout_gzxz:
                intent = new Intent();
                intent.setClass(getActivity(), ChooseActivity.class);
                // ChooseActivity receives an array resource under "item" and returns the chosen
                // string under "back".
                intent.putExtra("item", R.array.choose_resume_worktype);
                startActivityForResult(intent, GZXZ_CODE);
                break;
            case R.id.job_relayout_gzdd:
                intent = new Intent();
                intent.setClass(getActivity(), ProvinceActivity.class);
                startActivityForResult(intent, GZDD_CODE);
                break;
            case R.id.job_relayout_hylb:
                intent = new Intent();
                intent.setClass(getActivity(), IndustryChooseActivity.class);
                startActivityForResult(intent, HYLB_CODE);
                break;
            case R.id.relayout_mz:
                intent = new Intent();
                intent.setClass(getActivity(), ChooseActivity.class);
                intent.putExtra("item", R.array.choose_resume_nation);
                // Request 17 fills the nationality field from the chosen string.
                startActivityForResult(intent, 17);
                break;
            // Opens the avatar source choice; every path ends in RESULT_REQUEST_CODE.
            case R.id.peopinfo_getphoto:
                showDialog();
                break;
            // The birthday picker opens at the field's date, else at the resume's stored birthday,
            // else at the last values read. Both sources are parsed as yyyy-MM-dd.
            case R.id.relayout_csrq:
                //display
                if (StringUtils.isNotBlank(aQuery.id(R.id.peopinfo_birthday_textview).getText().toString())) {
                    Date birthday = DateUtil.stringToDate(aQuery.id(R.id.peopinfo_birthday_textview).getText().toString(), "yyyy-MM-dd");
                    calendar.setTime(birthday);
                    year = calendar.get(Calendar.YEAR);
                    monthOfYear = calendar.get(Calendar.MONTH);
                    dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                } else if (StringUtils.isNotBlank(resume.getBirthday())) {
                    Date birthday = DateUtil.stringToDate(resume.getBirthday(), "yyyy-MM-dd");
                    calendar.setTime(birthday);
                    year = calendar.get(Calendar.YEAR);
                    monthOfYear = calendar.get(Calendar.MONTH);
                    dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so 1 is added, and there is no zero padding:
                        // month index 2, day 5 becomes year-3-5. Writing the text triggers
                        // comWatcher.
                        aQuery.id(R.id.peopinfo_birthday_textview).text(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, year, monthOfYear, dayOfMonth);
                datePickerDialog.show();
                break;
            // Same three-step start-date lookup as the birthday, for the date work began.
            case R.id.peopinfo_work_info:
                //display date
                if (StringUtils.isNotBlank(aQuery.id(R.id.peopinfo_workdate_textview).getText().toString())) {
                    Date work = DateUtil.stringToDate(aQuery.id(R.id.peopinfo_workdate_textview).getText().toString(), "yyyy-MM-dd");
                    calendar.setTime(work);
                    year = calendar.get(Calendar.YEAR);
                    monthOfYear = calendar.get(Calendar.MONTH);
                    dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                } else if (StringUtils.isNotBlank(resume.getInWorkDate())) {
                    Date work = DateUtil.stringToDate(resume.getInWorkDate(), "yyyy-MM-dd");
                    calendar.setTime(work);
                    year = calendar.get(Calendar.YEAR);
                    monthOfYear = calendar.get(Calendar.MONTH);
                    dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog workDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        aQuery.id(R.id.peopinfo_workdate_textview).text(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, year, monthOfYear, dayOfMonth);
                workDatePickerDialog.show();
                break;
            case R.id.relayout_hkcity:
                intent = new Intent();
                intent.setClass(getActivity(), ProvinceActivity.class);
                startActivityForResult(intent, 3);
                break;
            case R.id.relayout_xl:
                intent = new Intent();
                // Type 3 makes PubInfoActivity return a FilterObject under "back", which request 5
                // writes as both the academic name and the hidden academic id.
                intent.setClass(getActivity(), PubInfoActivity.class);
                intent.putExtra("type", 3);
                startActivityForResult(intent, 5);
                break;
            // Request 7 fills work years; requests 15 and 16 below fill job status and pay in the
            // same way.
            case R.id.relayout_gznx:
                intent = new Intent();
                intent.setClass(getActivity(), ChooseActivity.class);
                intent.putExtra("item", R.array.choose_resume_expr);
                startActivityForResult(intent, 7);
                break;
            // Request 18 returns a FilterObject whose name becomes the expected post.
            case R.id.rel_zwmc:
                intent = new Intent();
                intent.setClass(getActivity(), IndustryFunActivity.class);
                startActivityForResult(intent, 18);
                break;
            case R.id.job_relayout_qwyx:
                intent = new Intent();
                intent.setClass(getActivity(), ChooseActivity.class);
                intent.putExtra("item", R.array.choose_resume_pay);
                startActivityForResult(intent, 16);
                break;
            case R.id.job_relayout_qzzt:
                intent = new Intent();
                intent.setClass(getActivity(), ChooseActivity.class);
                intent.putExtra("item", R.array.choose_resume_jobstatus);
                startActivityForResult(intent, 15);
                break;
            // Education and experience are edited on separate screens keyed by the resume id; only
            // the entry count comes back here.
            case R.id.resume_relative_stu:
                intent = new Intent();
                intent.setClass(getActivity(), EducAddActivity.class);
                intent.putExtra("resumeId", resume.getId());
                startActivityForResult(intent, STU_CODE);
                break;
            case R.id.resume_relative_expre:
                intent = new Intent();
                intent.setClass(getActivity(), PersonExpeActivity.class);
                intent.putExtra("resumeId", resume.getId());
                startActivityForResult(intent, EXPER_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * 用来接收意图跳转的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker closed without data returns null, and every branch below needs data, so the
        // form stays as it was.
        if (data == null) {
            return;
        }
        Bundle bundle = null;
        switch (requestCode) {
            //现居住地
            case 2:
                // The city and province extras may be missing. The fallback branch writes only
                // when both are present, so a partial result keeps the old text.
                bundle = data.getExtras();
                City city = (City) bundle.get("city");
                Provinces provinces = (Provinces) bundle.get("province");
                // Result code 100 means "use my current location": the text comes from
                // AppContext's location info, once it has a fix. For the residence, the hidden id
                // field is cleared because no province or city ids come with it.
                if (resultCode == 100 && AppContext.instance().locationInfo != null) {
                    aQuery.id(R.id.peopinfo_xjzd_textview).text(String.format("%s-%s", AppContext.instance().locationInfo.getProvince(), AppContext.instance().locationInfo.getCity()));
                    aQuery.id(R.id.peopinfo_xjzd_id).text("");
                } else {
                    if (city != null && provinces != null) {
                        // Text and id use the same province-city form: a province id of 11 and a
                        // city id of 1101 give the hidden id "11-1101".
                        aQuery.id(R.id.peopinfo_xjzd_textview).text(String.format("%s-%s", provinces.getTitle(), city.getTitle()));
                        aQuery.id(R.id.peopinfo_xjzd_id).text(String.format("%s-%s", provinces.getId(), city.getId()));
                    }
                }
                break;
            //户籍所在地
            case 3:
                // The household field has no hidden id, so only its text changes, whether it comes
                // from the current location or from the chosen province and city.
                bundle = data.getExtras();
                city = (City) bundle.get("city");
                provinces = (Provinces) bundle.get("province");
                if (resultCode == 100 && AppContext.instance().locationInfo != null) {
                    aQuery.id(R.id.peopinfo_hk_textview).text(String.format("%s-%s", AppContext.instance().locationInfo.getProvince(), AppContext.instance().locationInfo.getCity()));
                } else {
                    if (city != null && provinces != null) {
                        aQuery.id(R.id.peopinfo_hk_textview).text(String.format("%s-%s", provinces.getTitle(), city.getTitle()));
                    }
                }
                break;
            // The gallery uri is resolved to a path and sent to ZoomActivity; its reply comes back
            // under RESULT_REQUEST_CODE.
            case IMAGE_REQUEST_CODE:
                startPhotoZoom(data.getData());
                break;
            // An absent FilterObject leaves both the academic text and its id as they were.
            case 5:
                FilterObject back = (FilterObject) data.getExtras().get("back");
                if (back != null) {
                    aQuery.id(R.id.peopinfo_xl_textview).text(back.mName);
                    aQuery.id(R.id.peopinfo_xl_id).text(back.mId);
                }
                break;
            // Both the zoom screen and the camera reply here. The image is decoded at about the
            // photo view's size, and resume.path changes only when decoding succeeds, so an
            // unreadable file keeps the old picture and path.
            case RESULT_REQUEST_CODE:
                String path = data.getExtras().getString("path");
                ImageView photo = aQuery.id(R.id.peopinfo_getphoto).getImageView();
                ImageSizeUtil.ImageSize imageSize = ImageSizeUtil.getImageViewSize(photo);
                Bitmap bitmap = decodeSampledBitmapFromPath(path, imageSize.width, imageSize.height);
                if (bitmap != null) {
                    photo.setImageBitmap(bitmap);
                    resume.setPath(path);
                }
                break;
            // Some branches (7, 13, 15, 16, 17) also write resume directly, but setResume later
            // overwrites those same fields from the text views.
            case 7:
                String textWork = data.getExtras().getString("back");
                resume.setWorkExp(textWork);
                aQuery.id(R.id.peopinfo_gznx_textview).text(textWork);
                break;
            // A count of zero leaves both the label and the stored count unchanged, even if
            // entries were removed.
            case EXPER_CODE:
                //update UI
                int count = data.getExtras().getInt("count");
                if (count > 0) {
                    aQuery.id(R.id.resume_exper_text).text("完善");
                    experCount = count;
                }
                break;
            // Same count rule as for experience, applied to the education row and eduCount.
            case STU_CODE://完善教育经历
                count = data.getExtras().getInt("count");
                if (count > 0) {
                    aQuery.id(R.id.resume_stu_text).text("完善");
                    eduCount = count;
                }
                break;
            case GZDD_CODE:
                bundle = data.getExtras();
                city = (City) bundle.get("city");
                provinces = (Provinces) bundle.get("province");
                // Result code 100 fills the work location from the current location. Otherwise the
                // text is "province-city".
                if (resultCode == 100 && AppContext.instance().locationInfo != null) {
                    aQuery.id(R.id.jbo_gzdd_text).text(String.format("%s-%s", AppContext.instance().locationInfo.getProvince(), AppContext.instance().locationInfo.getCity()));
                } else {
                    if (city != null && provinces != null) {
                        aQuery.id(R.id.jbo_gzdd_text).text(String.format("%s-%s", provinces.getTitle(), city.getTitle()));
                    }
                }
                break;
            // The chosen work type goes to both resume and the watched text field.
            case GZXZ_CODE:
                textWork = data.getExtras().getString("back");
                resume.setWorkType(textWork);
                aQuery.id(R.id.jbo_gzxz_text).text(textWork);
                break;
            // The industry title is shown and its id is kept in the hidden field that setResume
            // reads back; a missing extra changes neither.
            case HYLB_CODE:
                Industry industry = (Industry) data.getExtras().get("industry");
                if (industry != null) {
                    aQuery.id(R.id.jbo_hylb_text).text(industry.getTitle());
                    aQuery.id(R.id.job_hylb_id).text(industry.getId());
                }
                break;
            case 15:
                String status = data.getExtras().getString("back");
                resume.setJobstatus(status);
                aQuery.id(R.id.jbo_qzzt_text).text(status);
                break;
            case 16:
                String pay = data.getExtras().getString("back");
                resume.setPay(pay);
                aQuery.id(R.id.jbo_qwxj_text).text(pay);
                break;
            case 17:
                String nation = data.getExtras().getString("back");
                resume.setNationalityName(nation);
                aQuery.id(R.id.peopinfo_mz_textview).text(nation);
                break;
            // Only the name is kept; no id is stored for the expected post.
            case 18:
                FilterObject filterObject = (FilterObject) data.getExtras().get("back");
                if (filterObject != null) {
                    aQuery.id(R.id.job_zwmc_text).text(filterObject.mName);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reply handler for UpdateResume, shared by the save button and the confirm dialog.
     */
    AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
            try {
                // Any exception while parsing or closing the screen goes to onFailure, so the user
                // gets the failure toast and the screen stays open.
                Resume saved = Resume.parse(new ByteArrayInputStream(bytes));
                // The counts come from this screen, not from the reply, so the caller sees what
                // was last returned by the list screens.
                saved.setExpCount(experCount);
                saved.setEdCount(eduCount);
                Intent intent = new Intent();
                intent.putExtra("resume", saved);
                ((ResumeInfoActivity) getActivity()).hideWaitDialog();
                hideWaitDialog();
                // The result is set before finish so the calling activity receives the saved
                // resume.
                getActivity().setResult(RESULT_CODE, intent);
                getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(statusCode, headers, bytes, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
            // Hides the wait dialog and shows a toast; the form and isChange stay as they were, so
            // the user can save again.
            hideWaitDialog();
            T.showShort(getActivity(), "简历保存失败,请稍候是试");
        }
    };

    /**
     * One watcher instance is shared by every watched field. Nothing in this fragment sets
     * isChange back to false.
     */
    TextWatcher comWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            isChange = true;
        }
    };

    /**
     * 收集数据,为下一个activity做准备
     */
    public void startPhotoZoom(Uri uri) {
        // The uri is turned into an absolute file path by ImageUtils. Any exception is printed and
        // no zoom screen opens, so the photo stays as it was.
        try {
            String path = ImageUtils.getAbsoluteImagePath(getActivity(), uri);
            Intent intent = new Intent();
            intent.setClass(getActivity(), ZoomActivity.class);
            intent.putExtra("path", path);
            startActivityForResult(intent, RESULT_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each form field into resume, replacing values set earlier in onActivityResult; it
     * must run after checkData and before UpdateResume.
     */
    private void setResume() {
        //设置基本信息
        resume.setName(aQuery.id(R.id.peopinfo_name_edit).getText().toString());
        // Text views are read as shown, so a field never filled is sent as an empty string.
        resume.setPermanentResidence(aQuery.id(R.id.peopinfo_hk_textview).getText().toString());
        // The residence text is stored as both the address and the area name. The area id comes
        // from the hidden field, which is empty after a current-location pick.
        resume.setAddress(aQuery.id(R.id.peopinfo_xjzd_textview).getText().toString());
        resume.setAreaName(aQuery.id(R.id.peopinfo_xjzd_textview).getText().toString());
        resume.setBirthday(aQuery.id(R.id.peopinfo_birthday_textview).getText().toString());
        resume.setAreaId(aQuery.id(R.id.peopinfo_xjzd_id).getText().toString());
        resume.setAcademicName(aQuery.id(R.id.peopinfo_xl_textview).getText().toString());
        resume.setAcademicId(aQuery.id(R.id.peopinfo_xl_id).getText().toString());
        resume.setWorkExp(aQuery.id(R.id.peopinfo_gznx_textview).getText().toString());
        resume.setEmail(aQuery.id(R.id.peopinfo_editview_mail).getText().toString());
        resume.setCellphone(aQuery.id(R.id.peopinfo_phone_edit).getText().toString());
        resume.setInWorkDate(aQuery.id(R.id.peopinfo_workdate_textview).getText().toString());
        resume.setTitle(aQuery.id(R.id.resume_main_title).getText().toString());
        //求职意向
        resume.setWorkType(aQuery.id(R.id.jbo_gzxz_text).getText().toString());
        resume.setWorkingPlace(aQuery.id(R.id.jbo_gzdd_text).getText().toString());
        resume.setIndustryName(aQuery.id(R.id.jbo_hylb_text).getText().toString());
        resume.setExpectPost(aQuery.id(R.id.job_zwmc_text).getText().toString());
        resume.setJobstatus(aQuery.id(R.id.jbo_qzzt_text).getText().toString());
        resume.setPay(aQuery.id(R.id.jbo_qwxj_text).getText().toString());
        resume.setIndustryId(aQuery.id(R.id.job_hylb_id).getText().toString());
        //自我评价 评价
        resume.setEvaluation(aQuery.id(R.id.resume_eval_text_content).getText().toString());
        //民族
        resume.setNationalityName(aQuery.id(R.id.peopinfo_mz_textview).getText().toString());
        //用户id
        resume.setParentId(AppContext.instance().getLoginUid());
        //sex
        if (StringUtils.isBlank(resume.getGender())) {
            // Gender is normally set by the radio listener or the loaded resume. This fills it
            // from the checked button only while it is still blank, for example a new resume whose
            // group was never touched.
            if (aQuery.id(R.id.radioFemale).isChecked()) {
                resume.setGender(aQuery.id(R.id.radioFemale).getText().toString());
            } else {
                resume.setGender(aQuery.id(R.id.radioMale).getText().toString());
            }
        }
        //经度,纬度
        if (AppContext.instance().locationInfo != null) {
            // Coordinates are stored as "longitude,latitude" from the cached location.
            resume.setCoordinates(String.format("%s,%s", AppContext.instance().locationInfo.getLongitude(), AppContext.instance().locationInfo.getLatitude()));
        } else {
            // Without a cached fix, location is started and checked once before being stopped; if
            // there is still no fix, the coordinates stay as they were.
            AppContext.instance().StartLocation();
            if (AppContext.instance().locationInfo != null) {
                resume.setCoordinates(String.format("%s,%s", AppContext.instance().locationInfo.getLongitude(), AppContext.instance().locationInfo.getLatitude()));
            }
            AppContext.instance().EndLocation();
        }
        // An existing id is kept, so repeated saves go to the same resume.
        if (StringUtils.isBlank(resume.getId())) {
            resume.setId(com.solveno.ewgt.app.utils.StringUtils.getUUID());
        }
    }

    /**
     * Offers gallery or camera. The gallery goes through IMAGE_REQUEST_CODE and startPhotoZoom,
     * while the camera replies straight to RESULT_REQUEST_CODE; both end in the same decode step.
     */
    private void showDialog() {
        new AlertDialog.Builder(getActivity()).setTitle("设置头像").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // 调用系统图库
                        Intent intentFromGallery = new Intent();
                        intentFromGallery.setType("image/*"); // 设置文件类型
                        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                        break;
                    case 1: // 调用相机
                        Intent intentFromCapture = new Intent();
                        intentFromCapture.setClass(getActivity(), MyCameraActivity.class);
                        startActivityForResult(intentFromCapture, RESULT_REQUEST_CODE);
                        break;
                }
            }
        }).setNegativeButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Decodes in two passes so a large file is never loaded at full size. The first pass reads
     * only the bounds, ImageSizeUtil picks a sample size for the target, and the second pass
     * decodes. BitmapFactory divides each side by inSampleSize, so 2000 by 1600 with a sample of 2
     * gives 1000 by 800.
     */
    protected Bitmap decodeSampledBitmapFromPath(String path, int reqWidth,
                                                 int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight and returns no
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = ImageSizeUtil.caculateInSampleSize(options, reqWidth,
                reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // Returns null when the file cannot be decoded, which onActivityResult treats as no
        // change.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Checks title, name and residence in that order and stops at the first blank one with a
     * toast. Title and name also get focus; the residence is filled by a picker, so it only gets
     * the toast. All other fields may be left blank.
     */
    private boolean checkData() {
        if (StringUtils.isBlank(aQuery.id(R.id.resume_main_title).getText().toString())) {
            T.showShort(getActivity(), "请输入简历标题");
            aQuery.id(R.id.resume_main_title).getEditText().requestFocus();
            return false;
        } else if (StringUtils.isBlank(aQuery.id(R.id.peopinfo_name_edit).getText().toString())) {
            T.showShort(getActivity(), "请输入姓名");
            aQuery.id(R.id.peopinfo_name_edit).getEditText().requestFocus();
            return false;
        } else if (StringUtils.isBlank(aQuery.id(R.id.peopinfo_xjzd_textview).getText().toString())) {
            T.showShort(getActivity(), "请选择现居住地");
            return false;
        }
        return true;
    }
}
