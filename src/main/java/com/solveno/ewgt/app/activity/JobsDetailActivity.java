/*
 * Shows details on a tabbed ViewPager whose pages come from a JobsDetailAdapter built from the
 * intent's "compJob" bundle. The activity listens to the pager and passes every scroll, selection
 * and scroll-state event on to the PagerSlidingTabStrip, and scroll and selection events to the
 * adapter too. Both must be set before any paging happens. When an activity started with request
 * code 0 or 1 returns, the first or second page runs its checks again. The action bar's login and
 * search buttons open the matching screens.
 */
package com.solveno.ewgt.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.adapter.JobsDetailAdapter;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.JobDetailFragment;
import com.solveno.ewgt.app.ui.PagerSlidingTabStrip;
import com.solveno.ewgt.app.utils.UIHelper;

public class JobsDetailActivity extends BaseActivity
    implements ViewPager.OnPageChangeListener {
    private PagerSlidingTabStrip mTabsStrip;
    private ViewPager mViewPager;
    private JobsDetailAdapter jobsDetailAdapter;
    private ImageButton search;
    private ImageButton login;

    @Override protected int getLayoutId() {
        return R.layout.fragment_viewpager;
    }

    @Override protected int getActionBarCustomView() {
        return R.layout.actionbar_custom_detail;
    }

    @Override protected boolean hasBackButton() {
        return true;
    }

    @Override protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        TextView actionBarTitleName = (TextView)findViewById(R.id.tv_actionbar_title);
        actionBarTitleName.setText("详细信息");
        search = (ImageButton)findViewById(R.id.btn_search);
        login = (ImageButton)findViewById(R.id.btn_login);
        search.setOnClickListener(this);
        login.setOnClickListener(this);
        // Logged-in users see no login button, and the search button is pinned to the parent's
        // right edge to take the spot the hidden button leaves.
        if(AppContext.instance().isLogin()){
            login.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)search.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            search.setLayoutParams(params);
        }
        mTabsStrip = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        mViewPager = (ViewPager)findViewById(R.id.main_tab_pager);
        Bundle args = getIntent().getBundleExtra("compJob");
        // The adapter is built only when neither the pager nor this activity holds one yet. This
        // keeps a repeated init from making a second adapter over the same fragment manager.
        if (mViewPager.getAdapter() == null && jobsDetailAdapter == null) {
            jobsDetailAdapter = new JobsDetailAdapter(getSupportFragmentManager(), this, mViewPager, args);
        }
        // Keeps as many pages alive off screen as the adapter reports, so their fragments are not
        // torn down while the user swipes.
        mViewPager.setOffscreenPageLimit(jobsDetailAdapter.getCacheCount());
        mViewPager.setAdapter(jobsDetailAdapter);
        mViewPager.setOnPageChangeListener(this);
        mTabsStrip.setViewPager(mViewPager);
        //custom mTabStrip
        mTabsStrip.setIndicatorColor(Color.parseColor("#45C1CF"));
        mTabsStrip.setUnderlineColor(Color.parseColor("#D5D5D5"));
        mTabsStrip.setCheckedTextColorResource(R.color.white);
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.mTabsStrip.onPageScrolled(position, positionOffset, positionOffsetPixels);
        this.jobsDetailAdapter.onPageScrolled(position);
    }

    @Override public void onPageSelected(int position) {
        this.mTabsStrip.onPageSelected(position);
        this.jobsDetailAdapter.onPageSelected(position);
    }

    @Override public void onPageScrollStateChanged(int state) {
        this.mTabsStrip.onPageScrollStateChanged(state);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 0:
                // Request code 0 refers to the first page. The strip and adapter are told page 0
                // is selected, without moving the pager itself, and the page, cast to
                // JobDetailFragment, gets jobValid. Code 1 selects page 1; the company page shows
                // no follow/blacklist state to re-query (its valid calls would create records).
                // Other codes are ignored.
                onPageSelected(0);
                ((JobDetailFragment) jobsDetailAdapter.getItem(0)).jobValid();
                break;
            case 1:
                onPageSelected(1);
                break;
            case 100:
                // 登录页（UIHelper.showLoginActivity）返回：登录后刷新收藏/申请状态
                if (AppContext.instance().isLogin()) {
                    ((JobDetailFragment) jobsDetailAdapter.getItem(0)).jobValid();
                }
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_login:
                // Login opens only from the visible button, which exists only for logged-out
                // users. Search opens with the argument 1.
                UIHelper.showLoginActivity(this);
                break;
            case R.id.btn_search:
                UIHelper.showSearchActivity(this, SearchActivity.SEARCH_TYPE_ZGZ);
                break;
        }
    }
}
