/*
 * Lists news items of the "build_mate" category through BaseListFragment. The request goes out
 * with mHandler, the reply is parsed as a NewsList, and a NewsAdapter shows it. Tapping a row
 * opens the news detail page with that item.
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

public class BuildingMaterialFragment extends BaseListFragment {
	protected static final String TAG = BuildingMaterialFragment.class
			.getSimpleName();
	protected static final String CACHE_KEY_PREFIX = "building_material_list_";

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
		return ((ListEntity) seri);
	}

	@Override
	protected void sendRequestData() {
		// initSearchState runs before every plain request, ahead of the API call.
		initSearchState();
		HomeApi.getNews("build_mate", mHandler);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions run one ahead of adapter indexes, so position 1 reads item 0, and a null item
		// opens nothing.
		News news = (News) mAdapter.getItem(position - 1);
		if (news != null) {
			UIHelper.showDetailActivity(view.getContext(),
					SimpleBackPage.NEWSDETAIL, news);
		}
	}

	@Override
	public void sendRequestDataSearch(Bundle bundle) {
		super.sendRequestDataSearch(bundle);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
