/*
 * Shows a tabbed job list. A FragmentTabHost gets one tab per JobsTab value, each tab hosts the
 * fragment class that value names, and all tabs receive the same "jobsList" bundle. The title
 * comes from the bundle's type, using JobsGridActivity's constants. On each tab change the current
 * tab's title is marked selected and the options menu is rebuilt.
 */
package com.solveno.ewgt.app.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.utils.UIHelper;

public class JobsListActivity extends BaseActivity implements TabHost.OnTabChangeListener {
  private FragmentTabHost mTabHost;
  private ImageButton search;
  private ImageButton login;

  @Override protected boolean hasBackButton() {
    return true;
  }

  @Override protected int getActionBarCustomView() {
    return R.layout.actionbar_custom_detail;
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override protected void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    Bundle args = getIntent().getBundleExtra("jobsList");
    // The "jobsList" bundle must be present, since its type is read at once to choose the title.
    int jobsType = args.getInt(JobsGridActivity.JOBS_BUNDLE_TYPE_KEY);
    TextView actionBarTitleName = (TextView) findViewById(R.id.tv_actionbar_title);
    switch (jobsType) {
      case JobsGridActivity.JOB_SEARCH:
        actionBarTitleName.setText("找工作");
        break;
      case JobsGridActivity.FULL:
        actionBarTitleName.setText("全职招聘");
        break;
      case JobsGridActivity.PART:
        actionBarTitleName.setText("兼职招聘");
        break;
      // Any other type, including JobsGridActivity.CAMPUS (4), takes its title from the bundle's
      // "title" string.
      default:
        actionBarTitleName.setText(args.getString("title"));
        break;
    }
    search = (ImageButton) findViewById(R.id.btn_search);
    login = (ImageButton) findViewById(R.id.btn_login);
    // Search is hidden on this screen, and login stays visible only for logged-out users.
    search.setVisibility(View.GONE);
    login.setOnClickListener(this);
    if(AppContext.instance().isLogin()){
      login.setVisibility(View.GONE);
    }
    mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
    // setup must run before any addTab call. The tab fragments are placed in R.id.realtabcontent.
    mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
    // setShowDividers exists only from API level 11, hence the version check.
    if (Build.VERSION.SDK_INT > 10) {
      mTabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
    }
    initTabs(args);
    mTabHost.setCurrentTab(0);
    mTabHost.setOnTabChangedListener(this);
  }

  private void initTabs(Bundle args) {
    // Tabs follow the declaration order of JobsTab. Each tab's tag and indicator text are the same
    // string resource.
    JobsTab[] tabs = JobsTab.values();
    int size = tabs.length;
    for (int i = 0; i < size; i++) {
      JobsTab jobsTab = tabs[i];
      TabHost.TabSpec tab = mTabHost.newTabSpec(getString(jobsTab.getResName()));
      View indicator = inflateView(R.layout.tab_jobs_indicator);
      TextView title = (TextView) indicator.findViewById(R.id.tab_titile);
      title.setText(getString(jobsTab.getResName()));
      tab.setIndicator(indicator);
      // The content factory returns an empty placeholder view. The visible content is the fragment
      // class from getClz, which the tab host creates with args.
      tab.setContent(new TabHost.TabContentFactory() {
        @Override public View createTabContent(String tag) {
          return new View(JobsListActivity.this);
        }
      });
      mTabHost.addTab(tab, jobsTab.getClz(), args);
    }
  }

  @Override
  public void onTabChanged(String tabId) {
    // Walks every indicator and marks only the current tab's title as selected, so title styling
    // follows the selection. With three tabs and tab 1 current, titles 0 and 2 are deselected and
    // title 1 is selected.
    int size = this.mTabHost.getTabWidget().getTabCount();
    for (int i = 0; i < size; i++) {

      TextView title = (TextView) this.mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.tab_titile);
      if (i == this.mTabHost.getCurrentTab()) {
        title.setSelected(true);
        continue;
      } else {
        title.setSelected(false);
      }
    }
    // Asks for the options menu to be rebuilt for the newly shown tab.
    supportInvalidateOptionsMenu();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_login:
        UIHelper.showLoginActivity(this);
        break;
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }
}
