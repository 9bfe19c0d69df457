/*
 * Wires LegalAidAdapter and the legal_aid_list_ cache prefix into BaseListFragment. The request
 * hook sends nothing, both parsing hooks return null, and item clicks are ignored, so any data or
 * behaviour comes from BaseListFragment and the adapter.
 */
package com.solveno.ewgt.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solveno.ewgt.app.adapter.LegalAidAdapter;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.model.ListEntity;

import java.io.InputStream;
import java.io.Serializable;

public class LegalAidFragment extends BaseListFragment  {

	protected static final String CACHE_KEY_PREFIX = "legal_aid_list_";
	protected static final String TAG = LegalAidFragment.class.getSimpleName();

	@Override
	protected ListBaseAdapter getListAdapter() {
		return new LegalAidAdapter();
	}

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	@Override
	protected ListEntity parseList(InputStream is) throws Exception {
		// Returns null for any stream, whatever it contains.
		return null;
	}

	@Override
	protected ListEntity readList(Serializable seri) {
		// A cached entry is likewise read back as null.
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected void sendRequestData() {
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
