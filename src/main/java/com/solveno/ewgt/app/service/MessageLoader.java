/*
 * Fills the personal-centre badges for job applications and interview invitations from the
 * server's notice counts. TextViews are registered with addView and looked up by view id. Each
 * ReleaseSemaphore call adds at most one permit and, when the user is logged in, sends a request;
 * a successful response uses the permit to fill the badges once. removeData hides a badge and
 * blocks later fills for that id.
 */
package com.solveno.ewgt.app.service;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.api.BaseApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.model.Notice;

import org.apache.http.Header;

import java.io.ByteArrayInputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Semaphore;

/**
 * 个人中心角标的未读数：投递情况（jobCount）、面试邀请（interCount）。
 * 每次 ReleaseSemaphore() 放行一次加载，加载结果只填一次；removeData 过的角标不再填。
 */
public class MessageLoader {

	/**
	 * Starts at zero, so no response fills the badges before ReleaseSemaphore has run.
	 */
	private final Semaphore mSemaphore = new Semaphore(0);
	private final SparseArray<TextView> mViews = new SparseArray<TextView>();
	/**
	 * Ids are never taken out of this set, so a removed badge stays hidden for the life of this
	 * loader.
	 */
	private final Set<Integer> mRemoved = new HashSet<Integer>();

	public static MessageLoader newInstance() {
		return new MessageLoader();
	}

	public void addView(TextView view) {
		if (view != null) {
			// Keyed by view id, so a second view with the same id replaces the first.
			mViews.put(view.getId(), view);
		}
	}

	/**
	 * 清掉该角标的数字，之后的加载也不再显示
	 */
	public void removeData(int viewId) {
		mRemoved.add(viewId);
		TextView view = mViews.get(viewId);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 放行一次加载并向服务器取通知数（需登录）
	 */
	public void ReleaseSemaphore() {
		// Holds the permit count at one: two calls before any response still give one permit, so
		// only the first successful response fills the badges.
		if (mSemaphore.availablePermits() == 0) {
			mSemaphore.release();
		}
		if (AppContext.instance().isLogin()) {
			BaseApi.getNotices(AppContext.instance().getLoginUid(), mHandler);
		}
	}

	private final AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
			Notice notice = Notice.parse(new ByteArrayInputStream(bytes));
			// A response that finds no permit, or a notice that fails to parse, changes no badge.
			if (notice != null && mSemaphore.tryAcquire()) {
				setCount(R.id.tv_tdqk_count, notice.getJobCount());
				setCount(R.id.tv_msyq_count, notice.getInterCount());
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
		}
	};

	private void setCount(int viewId, int count) {
		TextView view = mViews.get(viewId);
		if (view == null || mRemoved.contains(viewId)) {
			return;
		}
		// Zero or a negative count hides the badge instead of showing "0".
		if (count > 0) {
			view.setText(String.valueOf(count));
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}
}
