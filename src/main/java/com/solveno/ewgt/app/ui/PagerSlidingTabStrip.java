/*
 * Horizontal strip of equal-width text tabs that tracks a ViewPager. setViewPager builds one tab
 * per adapter page and registers the strip as a page listener. onPageScrolled then feeds the
 * position and fraction that onDraw uses to slide a full-height indicator block behind the tabs,
 * and it keeps the current tab centered. onPageSelected recolors the tab texts, and the idle state
 * snaps everything to the pager's current item.
 */
package com.solveno.ewgt.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签条：标题取自适配器的 getPageTitle，选中的标签底色为指示色、文字为选中色，
 * 底部画一条分隔线。点击标签切换页面。
 * 用 addOnPageChangeListener 跟随页面，不替换宿主设置的监听器；宿主另行转发的事件重复调用也无妨。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private LinearLayout mTabsContainer;
	private ViewPager mPager;
	private Paint mPaint = new Paint();

	/**
	 * mCurrentPosition and mCurrentOffset follow the drag and drive the drawing. mSelectedPosition
	 * follows the settled page and drives the text colors, so the two can differ while a swipe is
	 * under way.
	 */
	private int mCurrentPosition = 0;
	private float mCurrentOffset = 0f;
	private int mSelectedPosition = 0;

	private int mIndicatorColor = 0xFF45C1CF;
	private int mUnderlineColor = 0x1A000000;
	private int mTextColor = 0xFF666666;
	private int mCheckedTextColor = 0xFFFFFFFF;
	/**
	 * Pixel sizes derived from dp in the constructor: a 2dp line and 16dp of side padding.
	 */
	private int mUnderlineHeight;
	private int mTabPadding;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// fillViewport stretches the tab row to the strip width, so weighted tabs share it when
		// they fit.
		setFillViewport(true);
		// A ViewGroup skips onDraw unless this is cleared, and then no indicator or line would
		// appear.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		float density = getResources().getDisplayMetrics().density;
		mUnderlineHeight = (int) (2 * density);
		mTabPadding = (int) (16 * density);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 绑定 ViewPager（须在 setAdapter 之后），按适配器标题生成标签 */
	public void setViewPager(ViewPager pager) {
		mPager = pager;
		pager.addOnPageChangeListener(this);
		mTabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// A pager without an adapter gives no tabs, and onDraw then draws nothing.
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			addTab(i, adapter.getPageTitle(i));
		}
		// Starts on the pager's current page with no offset, since no scroll event has arrived
		// yet.
		mCurrentPosition = pager.getCurrentItem();
		mCurrentOffset = 0f;
		mSelectedPosition = mCurrentPosition;
		updateTabStyles();
		invalidate();
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setPadding(mTabPadding, 0, mTabPadding, 0);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured per tab, so tapping tab 2 selects page 2. The strip itself
				// updates through the listener callbacks, not here.
				mPager.setCurrentItem(position);
			}
		});
		// Width 0 with weight 1 gives every tab an equal share of the row.
		mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
	}

	private void updateTabStyles() {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) mTabsContainer.getChildAt(i);
			tab.setSelected(i == mSelectedPosition);
			tab.setTextColor(i == mSelectedPosition ? mCheckedTextColor : mTextColor);
		}
	}

	private void scrollToChild(int position, int offset) {
		if (position < 0 || position >= mTabsContainer.getChildCount()) {
			return;
		}
		View tab = mTabsContainer.getChildAt(position);
		// Centers the tab, moved by offset, in the strip. A tab at left 300 and width 100 in a 400
		// px strip scrolls to 300 - (400 - 100) / 2 = 150.
		scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = mTabsContainer.getChildCount();
		if (count == 0) {
			return;
		}
		int height = getHeight();
		// 指示块：当前标签，滑动中向下一个标签插值
		View current = mTabsContainer.getChildAt(Math.min(mCurrentPosition, count - 1));
		float left = current.getLeft();
		float right = current.getRight();
		if (mCurrentOffset > 0f && mCurrentPosition < count - 1) {
			View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
			// Linear interpolation toward the next tab. With offset 0.25, left 0 and next left
			// 200, the block starts at 50.
			left = left + mCurrentOffset * (next.getLeft() - left);
			right = right + mCurrentOffset * (next.getRight() - right);
		}
		mPaint.setColor(mIndicatorColor);
		// This is drawn in onDraw, before the children, so the block sits behind the tab text as
		// its background.
		canvas.drawRect(left, 0, right, height, mPaint);
		// 底部分隔线
		mPaint.setColor(mUnderlineColor);
		// The line is drawn in scroll coordinates across the whole tab row, so it also runs under
		// tabs scrolled out of view.
		canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mPaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPosition = position;
		mCurrentOffset = positionOffset;
		// The guard skips a position beyond the tab count. The offset is the fraction of the
		// current tab's width.
		if (position < mTabsContainer.getChildCount()) {
			scrollToChild(position, (int) (positionOffset * mTabsContainer.getChildAt(position).getWidth()));
		}
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		mSelectedPosition = position;
		updateTabStyles();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// On idle, the drag values are replaced with the settled page so the block lands exactly
		// on it.
		if (state == ViewPager.SCROLL_STATE_IDLE && mPager != null) {
			mCurrentPosition = mPager.getCurrentItem();
			mCurrentOffset = 0f;
			scrollToChild(mCurrentPosition, 0);
			invalidate();
		}
	}

	public void setIndicatorColor(int color) {
		mIndicatorColor = color;
		invalidate();
	}

	public void setUnderlineColor(int color) {
		mUnderlineColor = color;
		invalidate();
	}

	/** 选中标签的文字颜色（颜色资源） */
	public void setCheckedTextColorResource(int colorRes) {
		// Takes a color resource id, not a color value, and resolves it once here.
		mCheckedTextColor = getResources().getColor(colorRes);
		updateTabStyles();
	}
}
