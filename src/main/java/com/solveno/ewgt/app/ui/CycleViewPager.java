/*
 * Wraps the caller's adapter in CycleAdapter, which adds the two placeholder pages, and jumps off
 * a placeholder once scrolling stops. setAdapter releases the old wrapper's observer and starts on
 * the first real page without telling the page listener. The idle listener is added with
 * addOnPageChangeListener, so it is kept when setOnPageChangeListener replaces the caller's
 * listener.
 */
package com.solveno.ewgt.app.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环 ViewPager：在首尾各加一个占位页，位置 0 显示最后一项，位置 count+1 显示第一项，
 * 停在占位页时无动画跳到对应的真实页（1 .. count）。对外的位置（监听器、setCurrentItem）都含占位页。
 */
public class CycleViewPager extends ViewPager {

	private CycleAdapter mCycleAdapter;
	private OnPageChangeListener mListener;

	public CycleViewPager(Context context) {
		this(context, null);
	}

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				// Jumps only when scrolling has fully stopped; jumping during a drag or settle
				// would break the animation.
				if (state != SCROLL_STATE_IDLE || mCycleAdapter == null) {
					return;
				}
				int count = mCycleAdapter.getRealCount();
				int current = getCurrentItem();
				// With 3 real pages the positions run 0..4: stopping at 0 jumps to 3, the last
				// real page, and stopping at 4 jumps to 1.
				if (count > 0 && current == 0) {
					setCurrentItem(count, false);
				} else if (count > 0 && current == count + 1) {
					setCurrentItem(1, false);
				}
			}
		});
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		// Stored so setAdapter can detach it during the initial jump and then put it back.
		mListener = listener;
		super.setOnPageChangeListener(listener);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		if (mCycleAdapter != null) {
			// Unregisters the old wrapper from its real adapter, so that adapter's changes no
			// longer reach a wrapper that is not in use.
			mCycleAdapter.release();
		}
		// A null adapter clears the pager; there is then nothing to wrap and no initial jump.
		mCycleAdapter = adapter == null ? null : new CycleAdapter(adapter);
		super.setAdapter(mCycleAdapter);
		if (adapter != null && adapter.getCount() > 0) {
			// 停到第一个真实页：如同普通 ViewPager 的起始页，不算一次选择，不通知监听器
			super.setOnPageChangeListener(null);
			setCurrentItem(1, false);
			super.setOnPageChangeListener(mListener);
		}
	}

	/** 包装真实适配器，加上首尾占位页 */
	private static class CycleAdapter extends PagerAdapter {

		private PagerAdapter mAdapter;
		/**
		 * Forwards every change of the real adapter as a change of this wrapper, so the pager
		 * recounts and rebuilds its pages.
		 */
		private DataSetObserver mObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		};

		CycleAdapter(PagerAdapter adapter) {
			mAdapter = adapter;
			adapter.registerDataSetObserver(mObserver);
		}

		void release() {
			mAdapter.unregisterDataSetObserver(mObserver);
		}

		int getRealCount() {
			return mAdapter.getCount();
		}

		private int toRealPosition(int position) {
			int count = getRealCount();
			if (position == 0) {
				// Example with 3 real pages: position 0 maps to real 2, position 4 to real 0, and
				// positions 1 to 3 to real 0 to 2.
				return count - 1;
			}
			if (position == count + 1) {
				return 0;
			}
			return position - 1;
		}

		@Override
		public int getCount() {
			int count = getRealCount();
			// An empty adapter gives no pages at all, not two placeholders with nothing to show.
			return count == 0 ? 0 : count + 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return mAdapter.isViewFromObject(view, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Both placeholders ask the real adapter for an item that is also shown on a real
			// page, so the real adapter may be asked for the same position twice.
			return mAdapter.instantiateItem(container, toRealPosition(position));
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			mAdapter.destroyItem(container, toRealPosition(position), object);
		}

		@Override
		public int getItemPosition(Object object) {
			// 数据变化后全部重建
			return POSITION_NONE;
		}

		@Override
		public void startUpdate(ViewGroup container) {
			mAdapter.startUpdate(container);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			mAdapter.finishUpdate(container);
		}
	}
}
