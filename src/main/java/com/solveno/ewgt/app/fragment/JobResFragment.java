/*
 * Lists job feedback records for the logged-in user, requested with type "R", using
 * BaseListFragment's load and cache flow. Each row shows the job fields plus the feedback remark.
 * Tapping a row fetches the full job by its job id and extracts the "compJob" object from the
 * response JSON. It then opens the job detail screen with that object. Parse errors and network
 * errors end in the same failure toast.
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
import com.solveno.ewgt.app.model.JobRes;
import com.solveno.ewgt.app.model.JobResList;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.model.PersonFavoraties;
import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;
import com.solveno.ewgt.app.utils.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;

import org.apache.http.Header;
import org.json.JSONObject;

public class JobResFragment extends BaseListFragment {
	public static final String ARGUMENT = "argument";
	protected static final String CACHE_KEY_PREFIX = "jobres_lists_";
	protected static final String TAG = PersonFavoraties.class.getSimpleName();
	/**
	 * Int given to newInstance, or 0 when the fragment has no arguments.
	 */
	private int mArgument;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mCatalog = bundle.getInt("BUNDLE_KEY_CATALOG");
			mArgument = bundle.getInt(ARGUMENT);
		}
	}

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	@Override
	protected ListBaseAdapter getListAdapter() {
		return new ListBaseAdapter() {
			@Override
			protected View getRealView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder = ViewHolder.get(parent.getContext(), convertView, parent,
				        R.layout.collection_job_item, position);
				JobRes jobRes = (JobRes) _data.get(position);
				viewHolder.setText(R.id.tv_job_name, jobRes.getTitle());
				viewHolder.setText(R.id.tv_company_name, jobRes.getCompanyname());
				viewHolder.setText(R.id.tv_salary, jobRes.getSalary());
				viewHolder.setText(R.id.tv_area, jobRes.getWorkplace());
				viewHolder.setText(R.id.tv_edu, jobRes.getAcademicname());
				viewHolder.setText(R.id.tv_exp, jobRes.getLeastYear());
				viewHolder.setText(R.id.tv_pubdate, jobRes.getInvitedate());
				// Visibility is set on every bind, so a recycled row view always shows the remark.
				TextView tv = viewHolder.getView(R.id.collection_remark);
				tv.setText(jobRes.getRetroaction());
				tv.setVisibility(View.VISIBLE);
				return viewHolder.getConvertView();
			}
		};
	}

	@Override
	protected ListEntity parseList(InputStream is) throws Exception {
		return JobResList.parse(is);
	}

	@Override
	protected ListEntity readList(Serializable seri) {
		return (ListEntity) seri;
	}

	public static JobResFragment newInstance(int argument) {
		Bundle bundle = new Bundle();
		bundle.putInt(ARGUMENT, argument);
		JobResFragment jobResFragment = new JobResFragment();
		jobResFragment.setArguments(bundle);
		return jobResFragment;
	}

	@Override
	protected void sendRequestData() {
		// Uses the uid from the stored login info and the literal type code "R".
		HomeApi.getJobRes(AppContext.instance().getLoginInfo().getUid(), "R", mHandler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position - 1 maps the list position to the adapter index. Non-data rows yield null and
		// trigger no request.
		JobRes jobRes = (JobRes) mAdapter.getItem(position - 1);
		if (jobRes != null) {
			// The detail comes from the server rather than from the row, and jobDetailHandler
			// opens the screen once it arrives.
			HomeApi.getJobDetail(jobRes.getJobId(), jobDetailHandler);
		}
	}

	private AsyncHttpResponseHandler jobDetailHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
			// The body is decoded to text, then parsed. A missing "compJob" key throws
			// JSONException, which lands in the catch below.
			String content = FileUtils.readInStream(new ByteArrayInputStream(bytes));
			try {
				JSONObject jsonObj = new JSONObject(content);
				CompJob compJob = JacksonUtil.jsonToObject(jsonObj.getJSONObject("compJob").toString(), CompJob.class);

				// Nothing opens when the JSON maps to null.
				if (compJob != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("compJob", compJob);
					UIHelper.showJobsDetailActivity(getActivity(), bundle);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Parse failures reuse the network-failure path, so the user sees one message for
				// both.
				onFailure(statusCode, headers, bytes, e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
			AppContext.showToastShort("获取职位信息失败");
		}
	};

	public int getDataSize() {
		return mAdapter.getDataSize();
	}

	/** True once the list's first load has answered (mState is back to STATE_NONE). */
	public boolean checkAdapter() {
		return mAdapter != null && mState == STATE_NONE;
	}
}
