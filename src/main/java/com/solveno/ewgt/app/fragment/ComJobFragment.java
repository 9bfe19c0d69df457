/*
 * Lists the job postings of the company held in the login's ssdw value, loaded through
 * BaseListFragment. The list is parsed as a CompJobList and shown by a ComJobAdapter that holds
 * this fragment. Edited jobs come back through onActivityResult and replace their entry, and
 * addItem appends new ones.
 */
package com.solveno.ewgt.app.fragment;

import android.content.Intent;

import com.solveno.ewgt.app.adapter.ComJobAdapter;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.model.CompJob;
import com.solveno.ewgt.app.model.CompJobList;
import com.solveno.ewgt.app.model.ListEntity;

import java.io.InputStream;
import java.io.Serializable;

public class ComJobFragment extends BaseListFragment {
	protected static final String TAG = ComJobFragment.class.getSimpleName();
	protected static final String CACHE_KEY_PREFIX = "comjob_lists_";

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	@Override
	protected ListEntity parseList(final InputStream is) throws Exception {
		return CompJobList.parse(is);
	}

	@Override
	protected ListEntity readList(final Serializable seri) {
		return ((ListEntity) seri);
	}

	@Override
	protected void sendRequestData() {
		HomeApi.getJobsListByCompId(AppContext.instance().getLoginInfo()
				.getSsdw(), mHandler);
	}

	@Override
	protected ListBaseAdapter getListAdapter() {
		return new ComJobAdapter(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only ComJobAdapter.REQUEST_CODE with result 11 is handled; the returned "compJob" extra
		// is handed to modifyItem, and a null intent is ignored.
		if (data != null) {
			switch (requestCode) {
			case ComJobAdapter.REQUEST_CODE:
				switch (resultCode) {
				case 11:
					CompJob compJob = (CompJob) data.getExtras().get("compJob");
					mAdapter.modifyItem(compJob);
					break;
				}
				break;
			}
		}
	}

	public void addItem(Object compJob) {
		mAdapter.addItem(compJob);
		// The adapter is told its data changed so the list redraws with the new job.
		mAdapter.notifyDataSetChanged();
	}

	public boolean checkAdapter() {
		// This only checks that the adapter exists and does not wait for the first load to finish.
		if (mAdapter != null) {
			return true;
		}
		return false;
	}
}
