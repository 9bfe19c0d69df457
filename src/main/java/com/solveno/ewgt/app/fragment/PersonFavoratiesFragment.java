/*
 * Shows the logged-in user's favourite jobs, fetched by user id rather than by anything in the
 * arguments, and cached under its own prefix. Each row shows the job's title, company, salary,
 * place, education, experience and date. Each row also has a cancel control that drops the row at
 * once and sends an unfavourite request. Tapping a row fetches that job's details;
 * jobDetailHandler reads the compJob object from the JSON reply and opens the job detail screen
 * with it.
 */
package com.solveno.ewgt.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.base.ViewHolder;
import com.solveno.ewgt.app.model.CompJob;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.model.PersonFavoratieList;
import com.solveno.ewgt.app.model.PersonFavoraties;
import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;
import com.solveno.ewgt.app.utils.T;
import com.solveno.ewgt.app.utils.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;

import org.apache.http.Header;
import org.json.JSONObject;

public class PersonFavoratiesFragment extends BaseListFragment {
	protected static final String TAG = PersonFavoraties.class.getSimpleName();
	public static final String ARGUMENT = "argument";
	protected static final String CACHE_KEY_PREFIX = "favoraties_lists_";
	private int mArgument;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		// Without arguments, mCatalog keeps its default value.
		if (bundle != null)
			mCatalog = bundle.getInt("BUNDLE_KEY_CATALOG");

	}

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	@Override
	protected ListBaseAdapter getListAdapter() {
		return new ListBaseAdapter() {
			// One handler per adapter, shared by every row's cancel control.
			AsyncHttpResponseHandler unfavoriteHandler = new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
					String reply = FileUtils.readInStream(new ByteArrayInputStream(responseBytes));
					// Boolean.parseBoolean is true only for the text "true" in any letter case.
					// Any other reply, such as "false" or an empty body, skips the refresh and
					// shows no message.
					if (Boolean.parseBoolean(reply)) {
						notifyDataSetChanged();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
					T.showShort(getActivity(), "取消失败");
				}
			};

			@Override
			protected View getRealView(int position, View convertView, ViewGroup parent) {
				ViewHolder vh = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.collection_job_item, position);
				// Declared final so the click listener below captures this row's entry, not
				// whatever a recycled view shows later.
				final PersonFavoraties pf = (PersonFavoraties) _data.get(position);

				vh.setText(R.id.tv_job_name, pf.getTitle());
				vh.setText(R.id.tv_company_name, pf.getCompanyname());
				vh.setText(R.id.tv_salary, pf.getSalary());
				vh.setText(R.id.tv_area, pf.getWorkplace());
				vh.setText(R.id.tv_edu, pf.getAcademicname());
				vh.setText(R.id.tv_exp, pf.getLeastYear());
				vh.setText(R.id.tv_pubdate, pf.getUpdatedate());
				TextView cancleTextView = vh.getView(R.id.collection_job_cancle);
				// Set visible on every bind, so each row shows the cancel control.
				cancleTextView.setVisibility(View.VISIBLE);
				cancleTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The row is removed locally before the server replies; a failed reply
						// only shows a toast.
						removeItem(pf);
						// Needs a logged-in user, because getLoginInfo is dereferenced with no
						// null check.
						HomeApi.unfavoritesJobs(AppContext.instance().getLoginInfo().getUid(), pf.getCompjobId(), unfavoriteHandler);
						
					}
				});
				return vh.getConvertView();
			}
		};
	}

	@Override
	protected ListEntity parseList(InputStream is) throws Exception {
		return PersonFavoratieList.parse(is);
	}

	@Override
	protected ListEntity readList(Serializable seri) {
		return ((ListEntity) seri);
	}

	public static PersonFavoratiesFragment newInstance(int jobId) {
		Bundle bundle = new Bundle();
		bundle.putInt(ARGUMENT, jobId);
		PersonFavoratiesFragment f = new PersonFavoratiesFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	protected void sendRequestData() {
		// The request is keyed by the logged-in user's id, which is read the same unchecked way as
		// in the cancel action.
		HomeApi.getPersonFavorites(AppContext.instance().getLoginInfo().getUid(), mHandler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position - 1 skips the list's leading row; a null item means no entry was tapped.
		PersonFavoraties favoraties = (PersonFavoraties) mAdapter.getItem(position - 1);
		if (favoraties == null)
			return;
		HomeApi.getJobDetail(favoraties.getCompjobId(), jobDetailHandler);
	}

	private AsyncHttpResponseHandler jobDetailHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
			
			 // The body is read as text and parsed as a JSON object whose "compJob" member holds
			 // the job.
			 String response = FileUtils.readInStream(new ByteArrayInputStream(responseBytes));
			 try {
			 JSONObject json = new JSONObject(response);
		
			    // A missing or non-object "compJob" throws JSONException, which the catch turns
			    // into the failure toast. A null mapping result opens nothing.
			    CompJob job = JacksonUtil.jsonToObject(json.getJSONObject("compJob").toString(), CompJob.class);
			    if (job != null) {
			        Bundle bundle = new Bundle();
			        bundle.putSerializable("compJob", job);
			        UIHelper.showJobsDetailActivity(getActivity(), bundle);
			    }
			
			} catch (Exception e) {
			e.printStackTrace();
			onFailure(statusCode, headers, responseBytes, e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
			AppContext.showToastShort("获取职位信息失败");
		}
	};

	public int getDataSize() {
		return mAdapter.getDataSize();
	}

	public boolean checkAdapter() {
		// True whenever the adapter exists, since a count of zero passes the check.
		return mAdapter != null && mAdapter.getCount() >= 0;
	}
}
