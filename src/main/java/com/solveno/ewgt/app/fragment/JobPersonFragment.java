/*
 * Lists the job-seeking posts returned for the login uid, narrowed to one resume's id when a
 * Resume is passed in. BaseListFragment drives loading through sendRequestData, parseList,
 * readList and the cache prefix, and mHandler receives the response. Tapping a row opens
 * JobPersonActivity for a result with that post. A long press asks for confirmation, removes the
 * row from the adapter at once and then calls the delete API, whose handler refreshes the list and
 * shows the outcome. addItem, modifyItem, getDataSize and checkAdapter let the host screen change
 * or inspect the list from outside.
 */
package com.solveno.ewgt.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.activity.JobPersonActivity;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.base.ViewHolder;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.model.PersonJob;
import com.solveno.ewgt.app.model.PersonJobList;
import com.solveno.ewgt.app.model.Resume;
import com.solveno.ewgt.app.ui.EmptyLayout;
import com.solveno.ewgt.app.ui.ShowConfirmDialog;
import com.solveno.ewgt.app.utils.T;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.InputStream;
import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class JobPersonFragment extends BaseListFragment implements AdapterView.OnItemLongClickListener {
	public static final String ARGUMENT = "argument";
	protected static final String CACHE_KEY_PREFIX = "jobPerson_lists_";
	protected static final String TAG = PersonJob.class.getSimpleName();
	/**
	 * Resume taken from the arguments. It is null when none was passed, and then the request
	 * carries a null resume id.
	 */
	private Resume mArgument;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// newInstance stores no "BUNDLE_KEY_CATALOG" key, so for instances it creates this
			// reads Bundle's default of 0.
			mCatalog = bundle.getInt("BUNDLE_KEY_CATALOG");
			mArgument = (Resume) bundle.getSerializable(ARGUMENT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayoutInflater = inflater;
		View view = inflater.inflate(getLayoutRes(), container, false);
		initViews(view);
		// The long-press listener goes on the inner refreshable list, whose positions run one
		// ahead of adapter indexes, hence the position - 1 used in both handlers.
		mListView.getRefreshableView().setOnItemLongClickListener(this);
		return view;
	}

	public static JobPersonFragment newInstance(Resume argument) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(ARGUMENT, argument);
		JobPersonFragment jobPersonFragment = new JobPersonFragment();
		jobPersonFragment.setArguments(bundle);
		return jobPersonFragment;
	}

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1, the first data row, maps to adapter item 0. A null item, such as a non-data
		// row, opens nothing.
		PersonJob personJob = (PersonJob) mAdapter.getItem(position - 1);
		if (personJob != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("personjob", personJob);
			Intent intent = new Intent();
			intent.setClass(getActivity(), JobPersonActivity.class);
			intent.putExtras(bundle);//传递消息对象
			// Started through the activity with request code 1, so the result is delivered to the
			// activity's onActivityResult rather than to this fragment's.
			getActivity().startActivityForResult(intent, 1);
		}
	}

	@Override
	protected ListEntity parseList(InputStream is) throws Exception {
		return PersonJobList.parse(is);
	}

	@Override
	protected ListEntity readList(Serializable seri) {
		return (ListEntity) seri;
	}

	@Override
	protected void sendRequestData() {
		// A null id goes to the API when no resume was given.
		if (mArgument != null) {
			HomeApi.getJobPersons(mArgument.getId(), AppContext.instance().getLoginUid(), mHandler);
		}
		else {
			HomeApi.getJobPersons(null, AppContext.instance().getLoginUid(), mHandler);
		}
	}

	@Override
	protected ListBaseAdapter getListAdapter() {
		return new ListBaseAdapter() {

			@Override
			protected View getRealView(int position, View convertView, ViewGroup parent) {
				ViewHolder vh = ViewHolder.get(parent.getContext(), convertView, parent,
				        R.layout.list_jobperson_info, position);
				PersonJob personJob = (PersonJob) _data.get(position);
				vh.setText(R.id.list_yx_name, personJob.getTitle());
				vh.setText(R.id.list_stu_date, personJob.getPublishDate());
				// Resume title wins when not blank, else the resume name; with no resume the title
				// is blank.
				if (personJob.getResume() != null) {
					if (StringUtils.isNotBlank(personJob.getResume().getTitle())) {
						vh.setText(R.id.jobperson_title, personJob.getResume().getTitle());
					}
					else {
						vh.setText(R.id.jobperson_title, personJob.getResume().getName());
					}
				} else {
					vh.setText(R.id.jobperson_title, "");
				}
				return vh.getConvertView();
			}

		};
	}

	/**
	 * Handles the delete request sent from the long-press dialog. The row is already gone from the
	 * adapter, so success only refreshes the list and closes the wait dialog. Any exception there
	 * is routed to onFailure, which closes the dialog and shows the failure toast.
	 */
	AsyncHttpResponseHandler delhandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			hideWaitDialog();
			T.showShort(getActivity(), "删除失败");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				mAdapter.notifyDataSetChanged();
				hideWaitDialog();
				T.showShort(getActivity(), "删除成功");
			} catch (Exception e) {
				e.printStackTrace();
				onFailure(statusCode, headers, responseBody, e);
			}
		}
	};

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// The header and footer rows hold no post, as in onItemClick.
		if (mAdapter.getItem(position - 1) == null) {
			return false;
		}
		final ShowConfirmDialog showConfirmDialog = new ShowConfirmDialog(getActivity());
		showConfirmDialog.setTitle("确认删除该条信息吗?");
		showConfirmDialog.setClickLinster(new View.OnClickListener() {
			// Captured when the listener is built, at long-press time, so a later tap on the
			// dialog deletes the row that was actually pressed.
			PersonJob personJob = (PersonJob) mAdapter.getItem(position - 1);

			@Override
			public void onClick(View v) {
				// The row leaves the adapter before the server answers, and delhandler reports the
				// result afterwards.
				mAdapter.removeItem(personJob);
				HomeApi.DeletePersonJob(personJob.getId(), delhandler);
				showWaitDialog(R.string.deleteing_date);
				showConfirmDialog.dismiss();
			}
		});
		showConfirmDialog.show();
		// Returning true marks the long press as consumed.
		return true;
	}

	public void addItem(Object object) {
		mAdapter.addItem(object);
		// After an add the list has at least one item, so the empty or error layout is hidden.
		mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
	}

	public void modifyItem(Object object) {
		mAdapter.modifyItem(object);
	}

	/**
	 * Delegates to the adapter, so it fails if called before the adapter exists; checkAdapter
	 * guards that.
	 */
	public int getDataSize() {
		return mAdapter.getDataSize();
	}

	/** True once the list's first load has answered (mState is back to STATE_NONE). */
	public boolean checkAdapter() {
		return mAdapter != null && mState == STATE_NONE;
	}

}
