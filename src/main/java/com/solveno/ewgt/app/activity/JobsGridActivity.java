/*
 * Shows job categories in up to three grids: hot, full-time and part-time. The "type" int in the
 * intent's "jobsGrid" bundle decides which grids show. init reveals the sections that type needs
 * and fires asynchronous HomeApi requests. Each response handler parses the body into an
 * IndustryFuncList and fills its own JobAdapter. Tapping any grid item writes that item's
 * indFuncId into the same incoming bundle and opens the jobs list with it, so the type and any
 * other keys travel along.
 */
package com.solveno.ewgt.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.adapter.JobAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.model.IndustryFunc;
import com.solveno.ewgt.app.model.IndustryFuncList;
import com.solveno.ewgt.app.ui.OtherGridView;
import com.solveno.ewgt.app.utils.TLog;
import com.solveno.ewgt.app.utils.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

public class JobsGridActivity extends BaseActivity implements AdapterView.OnItemClickListener {
  /**
   * This bundle key and the type constants below are also read by JobsListActivity to pick its
   * title.
   */
  public static final String JOBS_BUNDLE_TYPE_KEY = "type";
  public static final int JOB_SEARCH = 1;
  public static final int FULL = 2;
  public static final int PART = 3;
  public static final int CAMPUS = 4;
  private JobAdapter hotJobAdapter;
  private JobAdapter fullTimeJobAdapter;
  private JobAdapter partTimeJobAdapter;
  private OtherGridView hotJobGrid;
  private OtherGridView fullTimeJobGrid;
  private OtherGridView partTimeJobGrid;
  private Bundle args;
  private ImageButton search;
  private ImageButton login;

  @Override protected int getLayoutId() {
    return R.layout.activity_jobs_grid;
  }

  @Override protected boolean hasBackButton() {
    return true;
  }

  @Override protected int getActionBarCustomView() {
    return R.layout.actionbar_custom_detail;
  }

  @Override protected void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    // The "jobsGrid" bundle must be present because it is read right away. It is kept in a field
    // because onItemClick reuses it.
    args = getIntent().getBundleExtra("jobsGrid");
    TextView actionBarTitleName = (TextView) findViewById(R.id.tv_actionbar_title);
    LinearLayout fullTimeJob = (LinearLayout) findViewById(R.id.ll_full_time_job);
    LinearLayout partTimeJob = (LinearLayout) findViewById(R.id.ll_part_time_job);
    search = (ImageButton) findViewById(R.id.btn_search);
    login = (ImageButton) findViewById(R.id.btn_login);
    search.setOnClickListener(this);
    login.setOnClickListener(this);
    int jobsType = args.getInt(JOBS_BUNDLE_TYPE_KEY);
    // The hot section is requested for every type.
    HomeApi.getHotJobs(hotHandler);
    // Each type sets a title, reveals its sections and requests their lists. For example, CAMPUS
    // reveals only the full-time section and loads the "全职" list. An unknown type leaves the
    // layout's default title and visibility and loads only hot jobs.
    switch (jobsType) {
      case JOB_SEARCH:
        actionBarTitleName.setText("找工作");
        fullTimeJob.setVisibility(View.VISIBLE);
        partTimeJob.setVisibility(View.VISIBLE);
        HomeApi.getJobs("全职", fullTimeHandler);
        HomeApi.getJobs("兼职", partTimeHandler);
        break;
      case FULL:
        actionBarTitleName.setText("全职招聘");
        fullTimeJob.setVisibility(View.VISIBLE);
        HomeApi.getJobs("全职", fullTimeHandler);
        break;
      case PART:
        actionBarTitleName.setText("兼职招聘");
        partTimeJob.setVisibility(View.VISIBLE);
        HomeApi.getJobs("兼职", partTimeHandler);
        break;
      case CAMPUS:
        actionBarTitleName.setText("校园招聘");
        fullTimeJob.setVisibility(View.VISIBLE);
        HomeApi.getJobs("全职", fullTimeHandler);
        break;
    }

    // Each grid gets its own adapter, filled later by the matching handler. All three grids share
    // this activity as item click listener, so onItemClick reads the item from whichever grid was
    // tapped.
    hotJobAdapter = new JobAdapter(this);
    fullTimeJobAdapter = new JobAdapter(this);
    partTimeJobAdapter = new JobAdapter(this);

    hotJobGrid = (OtherGridView) findViewById(R.id.ogv_hot_jobs);
    fullTimeJobGrid = (OtherGridView) findViewById(R.id.ogv_full_time_jobs);
    partTimeJobGrid = (OtherGridView) findViewById(R.id.ogv_part_time_jobs);
    hotJobGrid.setAdapter(hotJobAdapter);
    fullTimeJobGrid.setAdapter(fullTimeJobAdapter);
    partTimeJobGrid.setAdapter(partTimeJobAdapter);
    hotJobGrid.setOnItemClickListener(this);
    fullTimeJobGrid.setOnItemClickListener(this);
    partTimeJobGrid.setOnItemClickListener(this);
  }

  /**
   * Field initialisers run when the activity is constructed, so the handlers already exist when
   * init passes them to HomeApi. On success the body is parsed as an IndustryFuncList and its jobs
   * replace the hot adapter's data; a body that can't be parsed changes nothing. On failure only
   * the status code and the error message are logged.
   */
  private AsyncHttpResponseHandler hotHandler = new AsyncHttpResponseHandler() {
    @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
      IndustryFuncList industryFuncList = IndustryFuncList.parse(new ByteArrayInputStream(responseBody));
      if (industryFuncList != null) {
        hotJobAdapter.setData(industryFuncList.getJobs());
      }
    }

    @Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
      TLog.error(statusCode + "||" + error.getMessage());
    }
  };

  /**
   * Same flow as hotHandler, but it feeds the full-time grid.
   */
  private AsyncHttpResponseHandler fullTimeHandler = new AsyncHttpResponseHandler() {
    @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
      IndustryFuncList industryFuncList = IndustryFuncList.parse(new ByteArrayInputStream(responseBody));
      if (industryFuncList != null) {
        fullTimeJobAdapter.setData(industryFuncList.getJobs());
      }
    }

    @Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
      TLog.error(statusCode + "||" + error.getMessage());
    }
  };

  /**
   * Same flow as hotHandler, but it feeds the part-time grid.
   */
  private AsyncHttpResponseHandler partTimeHandler = new AsyncHttpResponseHandler() {
    @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
      IndustryFuncList industryFuncList = IndustryFuncList.parse(new ByteArrayInputStream(responseBody));
      if (industryFuncList != null) {
        partTimeJobAdapter.setData(industryFuncList.getJobs());
      }
    }

    @Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
      TLog.error(statusCode + "||" + error.getMessage());
    }
  };

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The tapped item comes from the adapter of the grid that raised the event, and a null item is
    // ignored.
    IndustryFunc industryFunc = (IndustryFunc) parent.getAdapter().getItem(position);
    if (industryFunc != null) {
      // Overwrites any indFuncId left from an earlier tap, because the same bundle is reused for
      // every launch.
      args.putString("indFuncId", industryFunc.getIndFuncId());
      UIHelper.showJobsListActivity(this, args);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_login:
        UIHelper.showLoginActivity(this);
        break;
      case R.id.btn_search:
        // Search opens with the argument 1, the same value the detail screen uses.
        UIHelper.showSearchActivity(this, SearchActivity.SEARCH_TYPE_ZGZ);
        break;
    }
  }
}
