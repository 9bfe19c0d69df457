/*
 * Shows a news or info list chosen by the "cmsType" bundle the caller passes. The bundle's "title"
 * becomes the action bar title. Its "type" picks a NewsViewPagerFragment for "CYXX" and a plain
 * NewsFragment otherwise, and the whole bundle is given to the fragment as its arguments. A search
 * button opens a popup just under the action bar, and the popup's own search button sends the
 * typed text to whichever fragment is shown. The shown fragment is also held through a weak
 * reference so that back presses can be offered to it first. Page-change callbacks are forwarded
 * to the tab strip and the tab adapter.
 */
package com.solveno.ewgt.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.adapter.NewsTabPagerAdapter;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.base.BaseFragment;
import com.solveno.ewgt.app.fragment.NewsFragment;
import com.solveno.ewgt.app.fragment.NewsViewPagerFragment;
import com.solveno.ewgt.app.ui.PagerSlidingTabStrip;
import com.solveno.ewgt.app.utils.SimpleTextWatcher;
import com.solveno.ewgt.app.utils.TDevice;

import java.lang.ref.WeakReference;

/**
 * 新闻资讯模块
 * 
 */
public class NewsActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	@SuppressWarnings("unused")
	private static final String TAG = "NewsActivity";

	private PopupWindow mPopupWin;
	private EditText mEditTextSearch;
	private View mSearchView;
	private ViewPager mViewPager;
	private PagerSlidingTabStrip mTabsStrip;
	private NewsTabPagerAdapter newsTabPagerAdapter;
	private ImageView mDelText;
	private Fragment fragment;
	/**
	 * Key under which the typed search text goes into the Bundle sent to the fragment.
	 */
	public static final String SEARCH_VAL_KEY = "searchVal";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_news;
	}

	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_news;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		Intent intent = getIntent();
		// The caller must supply this bundle, because init reads from it without a null check.
		Bundle bundle = intent.getBundleExtra("cmsType");

		setActionBarTitle(bundle.getString("title"));
		String type = bundle.getString("type");

		final ImageButton btnSearch = (ImageButton) findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(this);

		// Calling equals on the literal means a missing type does not throw; it simply falls
		// through to NewsFragment.
		if("CYXX".equals(type)){
			fragment = new NewsViewPagerFragment();
		}else{
			fragment = new NewsFragment();
		}
        
		fragment.setArguments(bundle);

        FragmentTransaction trans = getSupportFragmentManager()
                .beginTransaction();
        // replace swaps out whatever is in info_detail, so only one news fragment is ever attached
        // there.
        trans.replace(R.id.info_detail, fragment, TAG);
        trans.commit();
        mFragment = new WeakReference<>(fragment);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		mTabsStrip.onPageScrolled(position, positionOffset, positionOffsetPixels);
		newsTabPagerAdapter.onPageScrolled(position);
	}

	@Override
	public void onPageSelected(int position) {
		mTabsStrip.onPageSelected(position);
		newsTabPagerAdapter.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mTabsStrip.onPageScrollStateChanged(state);
	}

	/**
	 * Only onBackPressed reads this. It checks that the reference still resolves and that it
	 * points to a BaseFragment.
	 */
	private WeakReference<Fragment> mFragment;

	@Override
	public void onBackPressed() {
		// The fragment gets the first chance to handle the press. If its onBackPressed returns
		// true the press is consumed. A false return, a cleared reference or a fragment that is
		// not a BaseFragment all lead to the default back behaviour.
		if (mFragment != null && mFragment.get() != null
				&& mFragment.get() instanceof BaseFragment) {
			BaseFragment bf = (BaseFragment) mFragment.get();
			if (!bf.onBackPressed()) {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			showPopupWindow();
			break;
		case R.id.btnSearch:
			// The text is sent as typed, with no check for emptiness.
			String searchVal = mEditTextSearch.getText().toString();
			Bundle args = new Bundle();
			args.putString(SEARCH_VAL_KEY, searchVal);
			// Dispatch depends on the fragment's concrete type, since each type exposes its own
			// search method.
			if (fragment != null) {
				if(fragment instanceof NewsFragment){
					((NewsFragment) fragment).sendRequestDataSearch(args);
				}
				if(fragment instanceof NewsViewPagerFragment){
					((NewsViewPagerFragment) fragment).search(args);
				}
			}
			// The popup closes after every search, including when the fragment is neither type.
			mPopupWin.dismiss();
			break;
		case R.id.ivDeleteText:
			// The field is cleared and refocused so the user can type a new query at once.
			mEditTextSearch.getText().clear();
			mEditTextSearch.requestFocus();
			break;
		}
	}

	/**
	 * 搜索弹窗
	 */
	private void showPopupWindow() {
		// The popup and its view are built on the first open and reused on later opens.
		if (mPopupWin == null) {
			mSearchView = inflateView(R.layout.list_search_view);
			mPopupWin = new PopupWindow(mSearchView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		// The views are looked up and their listeners set again on every open, not only the first.
		mDelText = (ImageView) mSearchView.findViewById(R.id.ivDeleteText);
		mDelText.setOnClickListener(this);
		mEditTextSearch = (EditText) mSearchView.findViewById(R.id.etSearch);
		mEditTextSearch.addTextChangedListener(mSearch);
		Button mBtnSearch = (Button) mSearchView.findViewById(R.id.btnSearch);
		mBtnSearch.setOnClickListener(this);

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// This places the popup just under the action bar. For example, a visible frame top of 48
		// (the status bar) plus an action bar of 96 gives y = 144, measured from the top-left
		// corner.
		int yOffset = frame.top + TDevice.getActionBarHeight(this);
		int xOffset = 0;
		View parentView = getLayoutInflater().inflate(getLayoutId(), null);

		mPopupWin.setFocusable(true);
		// A background together with focusable and outside-touchable settings lets a touch outside
		// the popup, or the back key, dismiss it.
		mPopupWin.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		mPopupWin.setOutsideTouchable(true);
		mPopupWin.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWin
				.showAtLocation(parentView, Gravity.TOP | Gravity.LEFT, xOffset, yOffset + 0);
	}

	private TextWatcher mSearch = new SimpleTextWatcher() {
		@Override
		public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
			// The delete icon shows only while the field holds text.
			mDelText.setVisibility(TextUtils.isEmpty(text) ? View.GONE
					: View.VISIBLE);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The popup is dismissed here so its window does not outlive the activity. The null check
		// covers the case where search was never opened.
		if (mPopupWin != null) {
			mPopupWin.dismiss();
		}
	}
}
