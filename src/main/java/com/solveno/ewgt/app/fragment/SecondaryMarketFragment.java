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

/**
 * 二手市场界面的Fragment
 */
public class SecondaryMarketFragment extends BaseListFragment {
	/**
	 * Configures BaseListFragment to list "second_market" news items. It uses NewsAdapter, parses
	 * responses as a NewsList and caches them under its own prefix. Tapping a row opens the news
	 * detail page for that item.
	 */
	protected static final String TAG = SecondaryMarketFragment.class.getSimpleName();
	/**
	 * Keeps this list's cached pages apart from other news lists that use the same adapter and
	 * parser.
	 */
	protected static final String CACHE_KEY_PREFIX = "secondary_market_list_";
	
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
		// The category key picks which news list the server returns.
		HomeApi.getNews("second_market", mHandler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position is shifted down by one before the lookup, so position 1 reads
		// adapter item 0. Detail opens only when an item is returned.
		News news = ((News) this.mAdapter.getItem(position - 1));
		if (news != null)
			UIHelper.showDetailActivity(view.getContext(),
					SimpleBackPage.NEWSDETAIL, news);
	}
	/**
	 * Only delegates to the base class and adds no search behaviour of its own.
	 */
	@Override
	public void sendRequestDataSearch(Bundle arguments) {
		super.sendRequestDataSearch(arguments);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
