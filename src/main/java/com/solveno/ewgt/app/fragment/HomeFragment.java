/*
 * Home screen with shortcut images that open job search, news lists, the scanner or the map, and a
 * "hot jobs" grid filled from the server. onCreateView inflates the layout, finds and wires the
 * views, then calls initData. initData starts the hot jobs request and attaches an empty
 * JobAdapter. The response handler fills that adapter on success and only logs on failure. onClick
 * chooses the screen by view id. The job shortcuts pass a "type" in a Bundle, and the news
 * shortcuts pass a category code and a screen title.
 */
package com.solveno.ewgt.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.activity.JobsGridActivity;
import com.solveno.ewgt.app.adapter.JobAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.model.IndustryFunc;
import com.solveno.ewgt.app.model.IndustryFuncList;
import com.solveno.ewgt.app.ui.OtherGridView;
import com.solveno.ewgt.app.utils.TLog;
import com.solveno.ewgt.app.utils.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

/**
 * 首页fragment
 * 
 */

public  class HomeFragment extends Fragment implements View.OnClickListener{

	protected ImageView jobSearch;
	protected ImageView fullTimeJob;
	protected ImageView partTimeJob;
	protected ImageView richScan;
	protected ImageView campusRecruitment;
	protected ImageView information;
	protected ImageView entrepreneurship;
	protected ImageView remenfuwu;
	private View hotJobsInclude;
	private View hotCompInclude;
	protected OtherGridView hotJobs;
	/**
	 * Created empty in initData and filled by hotHandler when the reply arrives.
	 */
	private JobAdapter hotJobAdapter;

	@Override
	public  View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_home2, container,
				false);
		initView(view);
		initData();
		return view;
	}
	
	private void initView(View view) {
		jobSearch = (ImageView)view.findViewById(R.id.iv_job_search);
		fullTimeJob = (ImageView)view.findViewById(R.id.iv_full_time_job);
		partTimeJob = (ImageView)view.findViewById(R.id.iv_part_time_job);
		richScan = (ImageView)view.findViewById(R.id.iv_rich_scan);
		campusRecruitment = (ImageView)view.findViewById(R.id.iv_campus_recruitment);
		information = (ImageView)view.findViewById(R.id.iv_information);
		entrepreneurship = (ImageView)view.findViewById(R.id.iv_entrepreneurship);
		remenfuwu = (ImageView)view.findViewById(R.id.iv_remenfuwu);
		
		hotJobsInclude = view.findViewById(R.id.hot_jobs_include);
		hotCompInclude = view.findViewById(R.id.hot_comp_include);
		// The grid id is looked up inside the included layout, not the whole view.
		hotJobs = (OtherGridView)hotJobsInclude.findViewById(R.id.ogv_hot_jobs);
		// The heading in the second include is relabelled, and the whole include is clickable and
		// opens the map.
		TextView tvHotJobs = (TextView)hotCompInclude.findViewById(R.id.tv_hot_jobs);
		tvHotJobs.setText("周边职位");
		
		jobSearch.setOnClickListener(this);
		fullTimeJob.setOnClickListener(this);
		partTimeJob.setOnClickListener(this);
		richScan.setOnClickListener(this);
		campusRecruitment.setOnClickListener(this);
		information.setOnClickListener(this);
		entrepreneurship.setOnClickListener(this);
		remenfuwu.setOnClickListener(this);
		hotCompInclude.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// A new bundle for each click; only the three job shortcuts put anything in it.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.iv_job_search:
			// The type constant tells JobsGridActivity which mode to open in.
			bundle.putInt("type", JobsGridActivity.JOB_SEARCH);
			UIHelper.showJobsGridActivity(getActivity(), bundle);
			break;
		case R.id.iv_full_time_job:
			bundle.putInt("type", JobsGridActivity.FULL);
			UIHelper.showJobsGridActivity(getActivity(), bundle);
			break;
		case R.id.iv_part_time_job:
			bundle.putInt("type", JobsGridActivity.PART);
			UIHelper.showJobsGridActivity(getActivity(), bundle);
			break;
		case R.id.iv_campus_recruitment:
			// Each news shortcut passes its own category code and the title for the screen it
			// opens.
			UIHelper.showNewsActivity(getActivity(),"ZPH","","招聘会" ,true);
			break;
		case R.id.iv_information:
			UIHelper.showNewsActivity(getActivity(),"paction","","政策法规" ,true);
			break;
		case R.id.iv_entrepreneurship:
			UIHelper.showNewsActivity(getActivity(), "CYXX", "", "创业信息", true);
			break;
		case R.id.iv_rich_scan:
			UIHelper.showCaptureActivity(getActivity());
			break;
		case R.id.iv_remenfuwu:
			UIHelper.showNewsActivity(getActivity(),"CPP","","就业动态" ,true);
			break;
		case R.id.hot_comp_include:
			UIHelper.showMapActivity(this.getActivity());
			break;
		default:
			break;
		}
	}
	
	private void initData() {
		
		//获取热门职位
		HomeApi.getHotJobs(hotHandler);
		
		hotJobAdapter = new JobAdapter(getActivity());
		hotJobs.setAdapter(hotJobAdapter);
		hotJobs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Items come from the adapter as IndustryFunc, and a null item is skipped.
				IndustryFunc industryFunc = (IndustryFunc) parent.getAdapter().getItem(position);
				if (industryFunc != null) {
					Bundle bundle = new Bundle();
					// Type 0 is passed along with the function name as title and its id, for the
					// job list to query.
					bundle.putInt("type", 0);
					bundle.putString("title", industryFunc.getIndFuncName());
					bundle.putString("indFuncId", industryFunc.getIndFuncId());
					UIHelper.showJobsListActivity(getActivity(),bundle);
				}
			}
		});
	}
	
	private AsyncHttpResponseHandler hotHandler = new AsyncHttpResponseHandler() {

		@Override
		public  void onSuccess(int  statusCode,
				Header[] headers,
				byte[] responseBody) {
			IndustryFuncList industryFuncList = IndustryFuncList
					.parse(new ByteArrayInputStream(responseBody));
			// parse returns null for a malformed body; the grid then keeps its empty adapter.
			if (industryFuncList != null) {
				// Replaces the grid's data with the jobs from the reply.
				hotJobAdapter.setData(industryFuncList.getJobs());
			}
		}

		@Override
		public  void onFailure(int statusCode,
				Header[] headers,
				byte[] responseBody,
				Throwable error) {
			// Failures are only logged; the grid keeps whatever it showed before.
			TLog.error(statusCode+ "||" + error.getMessage());
		}
	};
}
