/*
 * Gives BaseListFragment what the salary list needs: the SalaryQueryAdapter, a cache key prefix, a
 * parser and a cache reader. It also sends the request for the logged-in user's salary for the
 * current month. Tapping an item does nothing.
 */
package com.solveno.ewgt.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.adapter.SalaryQueryAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.model.SalaryList;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Calendar;

/**
 * 工资查询界面的Fragment
 */
public class SalaryQueryFragment extends BaseListFragment {
	protected static final String TAG = SalaryQueryFragment.class.getSimpleName();
	/**
	 * Keeps this list's cached data apart from other lists that extend BaseListFragment.
	 */
	protected static final String CACHE_KEY_PREFIX = "salary_query_list_";

	@Override
	protected ListBaseAdapter getListAdapter() {
		return new SalaryQueryAdapter();
	}

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	@Override
	protected ListEntity parseList(InputStream is) throws Exception {
		return SalaryList.parse(is);
	}

	@Override
	protected ListEntity readList(Serializable seri) {
		// The cached Serializable is cast straight back, so it must be the ListEntity saved under
		// this prefix.
		return (ListEntity) seri;
	}

	@Override
	protected void sendRequestData() {
		// 查询本月工资，月份按 yyyyMM 传（取自设备时钟）
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from zero, hence the +1. With YEAR y and MONTH 0 (January), the
		// value is y*100+1, which prints as y followed by "01".
		int currentMonth = c.get(Calendar.YEAR) * 100 + c.get(Calendar.MONTH) + 1;
		HomeApi.getSalary(AppContext.instance().getLoginUid(), currentMonth, mHandler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
	}

}
