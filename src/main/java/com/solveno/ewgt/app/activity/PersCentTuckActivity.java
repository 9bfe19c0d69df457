/*
 * Favourites screen with swipeable tabs: a ViewPager filled by a TuckTabPagerAdapter, with a
 * PagerSlidingTabStrip above it as the tab bar. The activity registers itself as the pager's
 * page-change listener. It forwards each scroll and selection event to the strip and, for scrolled
 * and selected pages, also to the adapter, so both stay in step with the visible page. init() also
 * adds margins around the main layout and hides the action-bar save button.
 */
package com.solveno.ewgt.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.adapter.TuckTabPagerAdapter;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.ui.PagerSlidingTabStrip;
import com.solveno.ewgt.app.ui.SlidingTabPagerAdapter;

/**
 * @package com.solveno.ewgt.app.activity;
 * @description: 我的收藏
 */
public class PersCentTuckActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    /**
     * Tab bar bound to mViewPager in init(); it receives every page event forwarded below.
     */
    private PagerSlidingTabStrip mTabStrip;

    private ViewPager mViewPager;

    /**
     * Created once in init() and reused for the offscreen limit, setAdapter and the page
     * callbacks; those callbacks assume it is not null.
     */
    private SlidingTabPagerAdapter mTabAdapter;

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarCustomView() {
        return R.layout.actionbar_custom_other;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_viewpager_cyxx;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setActionBarTitle("我的收藏");
        //给rel_main的RelativeLayout设置间距 上下左右
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // setMargins takes pixels in left, top, right, bottom order: 6, 8, 6 and 0.
        params.setMargins(6, 8, 6, 0);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rel_main);
        // The whole LayoutParams object is replaced, and FrameLayout params are used, so
        // rel_main's parent is expected to be a FrameLayout.
        relativeLayout.setLayoutParams(params);

        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.main_tab_pager);
        // The adapter is only built when neither the pager nor this field has one. The lines below
        // dereference mTabAdapter, so it must exist by then.
        if (mViewPager.getAdapter() == null && mTabAdapter == null) {

            mTabAdapter = new TuckTabPagerAdapter(getSupportFragmentManager(),
                    this, mViewPager);
        }

        /**
         * 匹配相应fragment的缓存fragment的个数
         */
        mViewPager.setOffscreenPageLimit(mTabAdapter.getCacheCount());
        // The offscreen page limit is taken from the adapter's getCacheCount() just above, before
        // the adapter is attached.
        mViewPager.setAdapter(mTabAdapter);
        mViewPager.setOnPageChangeListener(this);
        // The strip reads its tabs from the pager, so it is bound only after setAdapter.
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setIndicatorColor(Color.parseColor("#45C1CF"));

        mTabStrip.setUnderlineColor(Color.parseColor("#D5D5D5"));
        mTabStrip.setCheckedTextColorResource(R.color.white);

        //获取actionbar的保存button
        View actionbar_save = findViewById(R.id.actionbar_save);
        actionbar_save.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true; // always eat it!
        }
        return super.onKeyDown(keyCode, event); // 系统默认处理方式
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        // The scroll state goes only to the strip; the adapter is not told.
        mTabStrip.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mTabStrip.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // The strip gets the full offset values, but the adapter only gets the position.
        mTabAdapter.onPageScrolled(position);
    }

    @Override
    public void onPageSelected(int position) {
        mTabStrip.onPageSelected(position);
        // Keeps the strip's highlighted tab and the adapter in step with the page the user
        // selected.
        mTabAdapter.onPageSelected(position);
    }
}
