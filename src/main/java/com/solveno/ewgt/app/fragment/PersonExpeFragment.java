/*
 * Lists one resume's work-experience entries, loaded by resume id and cached under its own prefix,
 * through the same request, parse and cache-restore hooks. A tap opens ResumeExperActivity for
 * that entry with request code 2. A long press shows a confirm dialog whose confirm button removes
 * the entry from the adapter, then asks the server to delete it by id. delhandler refreshes the
 * list and reports the outcome as a toast. addItem, modifyItem and getDataSize let callers update
 * and inspect the list in place.
 */
package com.solveno.ewgt.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.activity.ResumeExperActivity;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.base.ViewHolder;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.model.PersonExpe;
import com.solveno.ewgt.app.model.PersonExpeList;
import com.solveno.ewgt.app.ui.EmptyLayout;
import com.solveno.ewgt.app.ui.ShowConfirmDialog;
import com.solveno.ewgt.app.utils.T;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.InputStream;
import java.io.Serializable;

import org.apache.http.Header;

/**
 * 个人工作经验
 * 
 */
public class PersonExpeFragment extends BaseListFragment implements AdapterView.OnItemLongClickListener {
	protected static final String TAG = PersonExpeFragment.class
			.getSimpleName();
	public static final String ARGUMENT = "argument";
	protected static final String CACHE_KEY_PREFIX = "personexpe_lists_";

	private String mArgument;

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	@Override
	protected ListBaseAdapter getListAdapter() {
		return new ListBaseAdapter() {
			@Override
			protected View getRealView(int position, View convertView,
					ViewGroup parent) {
				ViewHolder vh = ViewHolder.get(parent.getContext(),
						convertView, parent, R.layout.list_stu_info, position);
				PersonExpe item = (PersonExpe) _data.get(position);
				vh.setText(R.id.list_yx_name, item.getCompName());
				vh.setText(R.id.list_stu_date, item.getTimeQuantum());
				return vh.getConvertView();
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLayoutInflater = inflater;
		// The view is built from getLayoutRes and initViews, and then the long-press hook goes on
		// mListView's refreshable view, which is the AdapterView that reports item positions.
		View view = inflater.inflate(getLayoutRes(), container, false);
		initViews(view);
		// long press on an item asks to delete it
		mListView.getRefreshableView().setOnItemLongClickListener(this);
		return view;
	}

	public static PersonExpeFragment newInstance(String resumeId) {
		Bundle bundle = new Bundle();
		bundle.putString(ARGUMENT, resumeId);
		PersonExpeFragment f = new PersonExpeFragment();
		f.setArguments(bundle);

		return f;
	}

	@Override
	protected ListEntity parseList(InputStream is) throws Exception {
		return PersonExpeList.parse(is);
	}

	@Override
	protected void sendRequestData() {
		Bundle args = getArguments();
		if (args != null) {
			// Without arguments the id stays null on the first load and the request is still sent.
			mArgument = args.getString(ARGUMENT);
		}
		HomeApi.getPersonExpe(mArgument, mHandler);
	}

	@Override
	protected ListEntity readList(Serializable seri) {
		return ((ListEntity) seri);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position - 1 offsets the list view's leading row, so row 1 is adapter item 0.
		PersonExpe personExpe = (PersonExpe) mAdapter.getItem(position - 1);
		if (personExpe == null)
			return;
		Bundle bundle = new Bundle();
		bundle.putSerializable("personexpe", personExpe);
		Intent intent = new Intent();
		intent.setClass(getActivity(), ResumeExperActivity.class);
		intent.putExtras(bundle);
		// Request code 2 tells experience edits apart from education edits, which use 1. The
		// result is delivered to the activity, not this fragment.
		getActivity().startActivityForResult(intent, 2);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {

		// The header and footer rows hold no entry, as in onItemClick.
		if (mAdapter.getItem(position - 1) == null) {
			// Returning false leaves the long press unconsumed, so no dialog opens for these rows.
			return false;
		}
		final ShowConfirmDialog dialog = new ShowConfirmDialog(getActivity());
		dialog.setTitle("确认删除该条信息吗?");
		dialog.setClickLinster(new View.OnClickListener() {
			// The entry is looked up once, when the dialog is built, so confirming deletes the
			// entry that was long-pressed.
			PersonExpe personExpe = (PersonExpe) mAdapter
					.getItem(position - 1);

			@Override
			public void onClick(View v) {
				// The entry leaves the adapter before the server answers; delhandler only
				// refreshes the view and reports.
				mAdapter.removeItem(personExpe);
				HomeApi.delPersonExp(personExpe.getId(), delhandler);
				dialog.dismiss();
			}
		});
		dialog.show();
		// Returning true consumes the long press, so the normal item click does not also fire.
		return true;
	}

	/**
	 * One handler instance serves every delete request from this fragment.
	 */
	AsyncHttpResponseHandler delhandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
			try {

				mAdapter.notifyDataSetChanged();
				T.showShort(getActivity(), "删除成功");
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while refreshing is reported to the user as a failed delete.
				onFailure(statusCode, headers, responseBytes, e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
			T.showShort(getActivity(), "删除失败");
		}
	};

	public void addItem(Object item) {
		mAdapter.addItem(item);
		mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
	}

	public void modifyItem(Object item) {
		mAdapter.modifyItem(item);
	}

	public int getDataSize() {
		return mAdapter.getDataSize();
	}
}
