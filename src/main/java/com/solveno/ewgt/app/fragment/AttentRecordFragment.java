/*
 * Shows the current login's attention records of one type, with the type passed in as a fragment
 * argument. BaseListFragment drives loading. sendRequestData sends the query with mHandler,
 * parseList reads the reply as an AttentionRecordList, and readList restores a cached list. Each
 * row's button asks the server to drop that record and removes the row on success. Tapping a row
 * hides this fragment and shows the company's details in the attention_fragment container, on the
 * back stack.
 */
package com.solveno.ewgt.app.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.base.ViewHolder;
import com.solveno.ewgt.app.model.AttentionRecord;
import com.solveno.ewgt.app.model.AttentionRecordList;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.utils.T;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.InputStream;
import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class AttentRecordFragment extends BaseListFragment {
	protected static final String TAG = AttentionRecord.class.getSimpleName();
	protected static final String CACHE_KEY_PREFIX = "record_lists_";
	/**
	 * Filled in by sendRequestData and read by the adapter to pick the button label, so it is null
	 * until the first request is sent.
	 */
	private String mArgument;
	/** The argument. */
	public final static String ARGUMENT = "argument";
	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	/**
	 * Keeping the type in the arguments Bundle lets it survive the fragment being recreated, where
	 * a constructor field would not.
	 */
	public static AttentRecordFragment newInstance(String argument) {
		Bundle args = new Bundle();
		args.putString(ARGUMENT, argument);
		AttentRecordFragment fragment = new AttentRecordFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected ListEntity parseList(InputStream is) throws Exception {
		return AttentionRecordList.parse(is);
	}

	@Override
	protected ListEntity readList(Serializable seri) {
		return ((ListEntity) seri);
	}

	@Override
	protected void sendRequestData() {
		AttentionRecord ar = new AttentionRecord();
		// Without arguments, mArgument keeps its earlier value (null on first use), and that value
		// becomes the query type.
		Bundle args = getArguments();
		if (args != null){
			mArgument = args.getString(ARGUMENT);
		}
		ar.setType(mArgument);
		// The creator id ties the query to the logged-in user's uid.
		ar.setCreatorId(AppContext.instance().getLoginInfo().getUid());
		HomeApi.getAttentionRecord(ar, mHandler);
	}

	@Override
	protected ListBaseAdapter getListAdapter() {
		return new ListBaseAdapter() {
			@Override
			protected View getRealView(int position, View convertView,
					ViewGroup parent) {
				ViewHolder vh = ViewHolder.get(parent.getContext(),
						convertView, parent, R.layout.list_enterpri_item,
						position);
				// The record is captured as final so the click handler acts on this row's record
				// even after the view is recycled for another position.
				final AttentionRecord attentionRecord = (AttentionRecord) _data.get(position);
				vh.setText(R.id.enter_item_text, attentionRecord.getCompany().getComName());
				// StringUtils.equals handles null, so a null or any other type gets the second
				// label and only "attention" gets the first.
				if(StringUtils.equals(mArgument, "attention")){
					vh.setText(R.id.peopinfo_hk_textview, "取消关注");
				} else {
					vh.setText(R.id.peopinfo_hk_textview, "解除");
				}
				vh.setOnClick(R.id.peopinfo_hk_textview, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The row is removed once the server has deleted the record; a failed
						// request only shows a toast.
						HomeApi.compUnConcern(attentionRecord.getId(), new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								removeItem(attentionRecord);
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
									Throwable error) {
								T.showShort(AttentRecordFragment.this.getActivity(), "取消失败");
							}
						});
					}
					
				});
				return vh.getConvertView();
			}
		};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position runs one ahead of the adapter index, so position 1 reads item 0.
		AttentionRecord attentionRecord = (AttentionRecord) mAdapter.getItem(position - 1);
		if(attentionRecord != null){
			CompanyDetailFragment detailFragment = CompanyDetailFragment.newInstance(attentionRecord.getCompanyId());
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// Hiding rather than replacing keeps this fragment and its loaded list; popping the
			// back stack shows it again.
			ft.hide(this);
			ft.add(R.id.attention_fragment,detailFragment);
			ft.addToBackStack(null);
			ft.commit();
		}
	}
    public int getDataSize(){
    	// Needs mAdapter to exist, which checkAdapter can confirm first.
    	return mAdapter.getDataSize();
    }
    
    /** True once the list's first load has answered (mState is back to STATE_NONE). */
    public boolean checkAdapter(){
    	return mAdapter != null && mState == STATE_NONE;
    }
}
