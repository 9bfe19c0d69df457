/*
 * Lists companies one page at a time through BaseListFragment, which calls these hooks for the
 * adapter, the cache key prefix, parsing of a response or of a cached copy, and the request for
 * the current page. Tapping a row opens the company detail page with that company's id.
 */
package com.solveno.ewgt.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solveno.ewgt.app.adapter.CompaniesAdapter;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.model.Companies;
import com.solveno.ewgt.app.model.CompaniesList;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.utils.UIHelper;

import java.io.InputStream;
import java.io.Serializable;

public class CompaniesFragment extends BaseListFragment {
	protected static final String CACHE_KEY_PREFIX = "companies_list_";
	protected static final String TAG = CompaniesFragment.class.getSimpleName();
	@Override
	protected ListBaseAdapter getListAdapter() {
		return new CompaniesAdapter();
	}

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	@Override
	protected ListEntity parseList(InputStream is) throws Exception {
		return CompaniesList.parse(is);
	}

	@Override
	protected ListEntity readList(Serializable seri) {
		// Cached data is cast straight back, so it must have been stored as a ListEntity.
		return (ListEntity) seri;
	}

	@Override
	protected void sendRequestData() {
		initSearchState();
		HomeApi.getCompaniesList(mCurrentPage, mHandler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is shifted down by one to get the adapter index; a null item does
		// nothing.
		Companies companies = (Companies) mAdapter.getItem(position - 1);
		if (companies != null) {
			Bundle bundle = new Bundle();
			// The detail page receives only the company id, under the key "argument".
			bundle.putString("argument", companies.getId());
			UIHelper.showSimpleBack(getActivity(), SimpleBackPage.COMPANYDETAIL,
					bundle);
		}
	}

	
}
