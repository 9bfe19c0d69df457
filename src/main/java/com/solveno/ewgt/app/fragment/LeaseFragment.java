/*
 * Shows lease listings as a news list. BaseListFragment requests the "leasehold" news category,
 * parses it with NewsList, caches it under lease_list_ and renders it with NewsAdapter. Tapping a
 * row opens the news detail page for that item.
 */
package com.solveno.ewgt.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.adapter.NewsAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.model.News;
import com.solveno.ewgt.app.model.NewsList;
import com.solveno.ewgt.app.utils.UIHelper;

import java.io.InputStream;
import java.io.Serializable;

/***
 * 租赁
 * 
 */
public class LeaseFragment extends BaseListFragment {

	protected static final String CACHE_KEY_PREFIX = "lease_list_";
	protected static final String TAG = LeaseFragment.class.getSimpleName();

	@Override
	protected ListBaseAdapter getListAdapter() {
		return new NewsAdapter();
	}

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	@Override
	protected ListEntity parseList(InputStream is) throws Exception {
		return NewsList.parse(is);
	}

	@Override
	protected ListEntity readList(Serializable seri) {
		return (ListEntity) seri;
	}

	@Override
	protected void sendRequestData() {
		// The category string picks which news feed the API returns.
		HomeApi.getNews("leasehold", mHandler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position - 1 converts the list position to the adapter index. A null item opens nothing.
		News news = (News) mAdapter.getItem(position - 1);
		if (news != null) {
			UIHelper.showDetailActivity(view.getContext(), SimpleBackPage.NEWSDETAIL, news);
		}

	}

	/**
	 * Pure pass-through, so search behaves exactly as in BaseListFragment.
	 */
	@Override
	public void sendRequestDataSearch(Bundle bundle) {
		super.sendRequestDataSearch(bundle);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
