/*
 * Form for publishing a job-seeking entry (PersonJob): title, expected position, work location,
 * industry, years of experience and salary. On start it is filled from a "personjob" extra for
 * editing, or from a "resume" extra for a new entry. Separate TextViews hold the ids that go with
 * the shown names. Each row opens a picker with startActivityForResult, and onActivityResult
 * writes the picked name and id back into the views. Publishing copies the views into personJob
 * through setPersonJon and sends it with HomeApi.PulisPersonJob; mHandler then returns the saved
 * entry to the caller and finishes.
 */
package com.solveno.ewgt.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.ResumePreviewFragmet;
import com.solveno.ewgt.app.model.City;
import com.solveno.ewgt.app.model.FilterObject;
import com.solveno.ewgt.app.model.Industry;
import com.solveno.ewgt.app.model.PersonJob;
import com.solveno.ewgt.app.model.Provinces;
import com.solveno.ewgt.app.model.Resume;
import com.solveno.ewgt.app.ui.ShowConfirmDialog;
import com.solveno.ewgt.app.utils.SimpleTextWatcher;
import com.solveno.ewgt.app.utils.T;
import com.solveno.ewgt.app.utils.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

public class JobPersonActivity extends BaseActivity {
    private EditText title;

    private RelativeLayout rel_qwzw;// 期望职位

    private RelativeLayout rel_gzd;// 工作地

    private RelativeLayout rel_hy;// 行业

    private RelativeLayout rel_nx;// 工作年限

    private RelativeLayout rel_xs;// 期望薪水

    private TextView t_gzd;

    /**
     * Holds the location ids as "provinceId,cityId", or an empty string when the current location
     * was chosen.
     */
    private TextView t_gzd_id;

    private TextView t_nx;

    private TextView t_xs;

    private TextView t_zw;

    /**
     * Holds the position id from the 500 picker; it is sent as industryFuncId.
     */
    private TextView t_zw_id;

    /**
     * Holds the resume id sent with the entry; it has no watcher, so it never marks the form as
     * changed.
     */
    private TextView t_resumeid;

    private TextView t_hy;

    /**
     * Holds the industry id sent with the entry; only this id, not the name in t_hy, is copied
     * into personJob.
     */
    private TextView t_hy_id;

    /**
     * Entry being edited or created; init sets it only when one of the extras is present, and it
     * is the object setPersonJon fills and the request sends.
     */
    private PersonJob personJob;

    private Resume resume;

    /**
     * Shared by the back-button prompt and publishing: its confirm click publishes, and its cancel
     * click (set on back) leaves without saving.
     */
    private ShowConfirmDialog showConfirmDialog;

    /**
     * Set by any text change after init; the prefill in init resets it, so an untouched prefilled
     * form does not count as changed.
     */
    private Boolean isChange = false;

    /**
     * Handles the publish reply: parses the returned entry, hands it back under "personjob" and
     * closes. A parse error goes to onFailure, which hides the wait dialog and shows the failure
     * toast.
     */
    AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
            try {
                personJob = PersonJob.parse(new ByteArrayInputStream(bytes));
                hideWaitDialog();
                Intent intent = new Intent();
                intent.putExtra("personjob", personJob);
                // JobPersonAddActivity checks only that data is present, not this result code.
                setResult(1, intent);
                finish();

            } catch (Exception e) {
                e.printStackTrace();
                onFailure(statusCode, headers, bytes, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
            hideWaitDialog();
            T.showShort(JobPersonActivity.this, "发布失败,请稍后再试");

        }
    };

    @Override
    protected int getActionBarCustomView() {
        return R.layout.actionbar_custom_other;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.activi_title_fbqz;
    }


    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);


        TextView btn_save = (TextView) findViewById(R.id.actionbar_save);
        btn_save.setText("发布");
        // Both the publish button and the back button are handled in this activity's onClick.
        btn_save.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);

        final FragmentManager fm = getSupportFragmentManager();

        title = (EditText) findViewById(R.id.jobp_title_edit);

        rel_gzd = (RelativeLayout) findViewById(R.id.jobp_layout_gzd);

        rel_hy = (RelativeLayout) findViewById(R.id.jobp_layout_hy);

        rel_nx = (RelativeLayout) findViewById(R.id.jobp_layout_gznx);

        rel_qwzw = (RelativeLayout) findViewById(R.id.jobp_layout_qwzw);

        rel_xs = (RelativeLayout) findViewById(R.id.jobp_layout_qwxs);

        t_gzd = (TextView) findViewById(R.id.jobp_gzd_text);

        t_nx = (TextView) findViewById(R.id.jobp_gznx_text);

        t_xs = (TextView) findViewById(R.id.jobp_qwxs_text);

        t_zw = (TextView) findViewById(R.id.jobp_qwzw_text);

        t_hy = (TextView) findViewById(R.id.jobp_hy_text);

        t_gzd_id = (TextView) findViewById(R.id.jobp_gzdid);

        t_zw_id = (TextView) findViewById(R.id.jobp_zwid);

        t_resumeid = (TextView) findViewById(R.id.jobperson_resumeId);

        t_hy_id = (TextView) findViewById(R.id.jobp_hyid);
        rel_nx.setOnClickListener(this);
        rel_xs.setOnClickListener(this);
        rel_qwzw.setOnClickListener(this);
        rel_hy.setOnClickListener(this);
        rel_gzd.setOnClickListener(this);
        // Every watched field reports edits to watcher, which sets isChange; setText calls from
        // the prefill and from the pickers count as edits too.
        t_xs.addTextChangedListener(watcher);
        t_gzd.addTextChangedListener(watcher);
        t_nx.addTextChangedListener(watcher);
        t_zw.addTextChangedListener(watcher);
        t_hy.addTextChangedListener(watcher);
        t_gzd_id.addTextChangedListener(watcher);
        title.addTextChangedListener(watcher);
        t_zw_id.addTextChangedListener(watcher);
        t_hy_id.addTextChangedListener(watcher);
       Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            resume = (Resume) bundle.getSerializable("resume");

            personJob = (PersonJob) bundle.get("personjob");
            // An existing entry takes priority over the resume: all fields, including the ids,
            // come from it, and its own resume is previewed.
            if (personJob != null) {
                title.setText(personJob.getTitle());
                t_zw.setText(personJob.getRequireFunc());
                t_xs.setText(personJob.getSalary());
                t_nx.setText(personJob.getLeastYear());
                t_gzd.setText(personJob.getRequireAreaName());
                t_gzd_id.setText(personJob.getRequireAreaId());
                t_zw_id.setText(personJob.getIndustryFuncId());
                t_hy_id.setText(personJob.getIndustryId());
                t_resumeid.setText(personJob.getResumeId());

                ResumePreviewFragmet info = (ResumePreviewFragmet) fm.findFragmentById(R.id.resume_info);
                if (info == null) {
                    info = ResumePreviewFragmet.newInstance(personJob.getResume());
                    fm.beginTransaction().add(R.id.resume_info, info).commit();
                }

            } else if (resume!=null) {

                // A new entry from a resume prefills only title, salary, experience, industry id
                // and resume id; location and position stay empty until picked.
                title.setText(resume.getTitle());
                t_xs.setText(resume.getPay());
                t_nx.setText(resume.getWorkExp());
                t_hy_id.setText(resume.getIndustryId());
                t_resumeid.setText(resume.getId());
                // Fresh entry that setPersonJon fills when publishing.
                personJob = new PersonJob();
            }
        }
        isChange = false;
        showConfirmDialog = new ShowConfirmDialog(this);
        showConfirmDialog.setClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the form into personJob first, because the request sends that object as
                // it stands.
                setPersonJon();
                // Publishing from the confirm dialog shows a wait dialog until the reply.
                HomeApi.PulisPersonJob(personJob, mHandler);
                showWaitDialog("正在发布...");
                showConfirmDialog.dismiss();
            }
        });
        showConfirmDialog.setTitle("确定保存,并退出吗?");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jobperson;
    }

    private TextWatcher watcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            isChange = true;
        }
    };

    @Override
    public void onClick(View view) {

        // Each picker row has its own request code, matched in onActivityResult: 100 location, 200
        // years, 300 industry, 400 salary, 500 position.
        switch (view.getId()) {
            case R.id.btn_back:
                // With changes, the dialog's confirm publishes (listener set in init) and its
                // cancel leaves without saving. The cancel listener is set again on every press,
                // replacing the previous one.
                if (isChange) {
                    showConfirmDialog.setTitle("内容已经改变,是否保存?");
                    showConfirmDialog.setCancelClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showConfirmDialog.dismiss();
                            onBackPressed();
                        }
                    });
                    showConfirmDialog.show();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.actionbar_save:
                // Publishing from the action bar skips the confirm and wait dialogs; mHandler
                // still closes the screen on success.
                setPersonJon();
                HomeApi.PulisPersonJob(personJob, mHandler);
                break;
            case R.id.jobp_layout_gznx:
                UIHelper.showInfoList(JobPersonActivity.this, 4, 200);
                break;
            case R.id.jobp_layout_qwxs:
                UIHelper.showInfoList(JobPersonActivity.this, 5, 400);
                break;
            case R.id.jobp_layout_hy:
                Intent industryIntent = new Intent();
                industryIntent.setClass(this, IndustryChooseActivity.class);
                startActivityForResult(industryIntent, 300);
                break;
            case R.id.jobp_layout_qwzw:
                Intent industryFunIntent = new Intent();
                industryFunIntent.setClass(this, IndustryFunActivity.class);
                startActivityForResult(industryFunIntent, 500);
                break;
            case R.id.jobp_layout_gzd:
                Intent provinceIntent = new Intent();
                provinceIntent.setClass(this, ProvinceActivity.class);
                startActivityForResult(provinceIntent, 100);
                break;
            default:
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data change nothing, and resultCode is checked only for the location
        // picker.
        if (data != null) {
            switch (requestCode) {
                case 100:
                    Bundle bundle = data.getExtras();
                    City city = (City) bundle.get("city");
                    Provinces provinces = (Provinces) bundle.get("province");
                    // Result code 100 from ProvinceActivity means "use current location", which
                    // has a name but no area id; before the first fix there is nothing to use.
                    if (resultCode == 100 && AppContext.instance().locationInfo != null) {
                        t_gzd.setText(String.format("%s,%s", AppContext.instance().locationInfo.getProvince()
                                ,AppContext.instance().locationInfo.getCity()));
                        t_gzd_id.setText("");
                    } else if (city != null && provinces != null) {
                        t_gzd.setText(String.format("%s,%s", provinces.getTitle(), city.getTitle()));
                        // Names and ids keep the same province-then-city order: titles A and B
                        // with ids 1 and 2 give "A,B" and "1,2".
                        t_gzd_id.setText(String.format("%s,%s", provinces.getId(), city.getId()));
                    }
                    break;
                case 200:
                    // Years and salary are written straight to personJob because their ids have no
                    // holder view. setPersonJon later rewrites only the names, taken from the
                    // views, which hold these same names.
                    FilterObject yearFilter = (FilterObject) data.getExtras().get("back");
                    personJob.setLeastYear(yearFilter.mName);
                    personJob.setLeastYearid(yearFilter.mId);
                    t_nx.setText(yearFilter.mName);
                    break;
                case 300:
                    Industry industry = (Industry) data.getExtras().get("industry");
                    // Industry and position update only the views; setPersonJon copies them into
                    // personJob when publishing.
                    if (industry != null) {
                        t_hy.setText(industry.getTitle());
                        t_hy_id.setText(industry.getId());

                    }
                    break;
                case 400:
                    FilterObject salaryFilter = (FilterObject) data.getExtras().get("back");
                    personJob.setSalary(salaryFilter.mName);
                    personJob.setSalaryid(salaryFilter.mId);
                    t_xs.setText(salaryFilter.mName);
                    break;
                case 500:
                    FilterObject filterObject = (FilterObject) data.getExtras().get("back");
                    if (filterObject != null) {
                        t_zw.setText(filterObject.mName);
                        t_zw_id.setText(filterObject.mId);
                    }
                    break;
            }
        }

    }

    /**
     * Copies every view into personJob, overwriting earlier values, and marks it with status "E";
     * empty views give empty strings. It must run before PulisPersonJob.
     */
    private void setPersonJon() {
        personJob.setTitle(title.getText().toString());
        // The account is always the logged-in user.
        personJob.setAccountId(AppContext.instance().getLoginUid());
        personJob.setLeastYear(t_nx.getText().toString());
        personJob.setSalary(t_xs.getText().toString());
        personJob.setIndustryFuncId(t_zw_id.getText().toString());
        personJob.setIndustryId(t_hy_id.getText().toString());
        personJob.setRequireFunc(t_zw.getText().toString());
        personJob.setRequireAreaId(t_gzd_id.getText().toString());
        personJob.setRequireAreaName(t_gzd.getText().toString());
        personJob.setResumeId( t_resumeid.getText().toString());
        personJob.setStatus("E");
    }


}
