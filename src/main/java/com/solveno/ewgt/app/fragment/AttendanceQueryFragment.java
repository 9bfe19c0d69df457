/*
 * Shows the logged-in user's attendance records as a paged list through the shared list fragment
 * base. The base class drives loading and calls sendRequestData for each page; the reply is parsed
 * into an AttendanceList and cached under a single fixed key prefix.
 */
package com.solveno.ewgt.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solveno.ewgt.app.adapter.AttendanceQueryAdapter;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.model.AttendanceList;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.model.User;

import java.io.InputStream;
import java.io.Serializable;

/**
 * 自定义listView界面显示，动态加载数据
 */
public class AttendanceQueryFragment extends BaseListFragment {

	protected static final String TAG = AttendanceQueryFragment.class
			.getSimpleName();

	/** 缓存key前缀 */
	protected static final String CACHE_KEY_PREFIX = "attendance_query_list_";

	@Override
	protected ListBaseAdapter getListAdapter() {
		return new AttendanceQueryAdapter();
	}

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	@Override
	protected ListEntity parseList(InputStream is) throws Exception {
		return AttendanceList.parse(is);
	}

	@Override
	protected ListEntity readList(Serializable seri) {
		// Cached data is expected to be the same AttendanceList type that parseList returns.
		return (AttendanceList) seri;
	}

	@Override
	protected void sendRequestData() {
		// Needs a logged-in user; the request sends the current page and that user's uid, and
		// passes null for its three other parameters.
		User user = AppContext.instance().getLoginInfo();
		HomeApi.getAttendanceList(mCurrentPage, user.getUid(), null, null,
				null, mHandler);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	};

	/**
	 * Tapping a record does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void sendRequestDataSearch(Bundle options) {
		super.sendRequestDataSearch(options);
	}

}
