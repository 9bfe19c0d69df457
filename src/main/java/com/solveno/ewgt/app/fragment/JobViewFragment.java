/*
 * Shows a read-only job detail built from a CompJob passed in the arguments, with no network call.
 * init looks up the views, shows the loading state and hides the apply button first. When a job is
 * present it fills every field, renders the remark as HTML and swaps the loading layout for the
 * content. Without a job the loading indicator stays on screen.
 */
package com.solveno.ewgt.app.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseFragment;
import com.solveno.ewgt.app.model.CompJob;
import com.solveno.ewgt.app.ui.EmptyLayout;
import com.solveno.ewgt.app.utils.DateUtil;

public class JobViewFragment extends BaseFragment {
	public static final String ARGUMENT = "argument";
	public static final int JOB_DETAIL_REQUEST_CODE = 0x00;
	private LinearLayout lin_content;
	private Button applyForJob;
	private EmptyLayout mErrorLayout;
	private CompJob mArgument;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// bundle.get with a cast, so a value under ARGUMENT that is not a CompJob throws
			// ClassCastException here.
			mArgument = (CompJob) bundle.get(ARGUMENT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_job_view, container, false);
		init(rootView);
		return rootView;
	}

	public static JobViewFragment newInstance(CompJob argument) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(ARGUMENT, argument);
		JobViewFragment jobViewFragment = new JobViewFragment();
		jobViewFragment.setArguments(bundle);
		return jobViewFragment;
	}

	private void init(View v) {
		TextView tv_job_name = (TextView) v.findViewById(R.id.tv_job_name);
		TextView tv_company_name = (TextView) v.findViewById(R.id.tv_company_name);
		TextView tv_pubdate = (TextView) v.findViewById(R.id.tv_pubdate);
		TextView tv_salary = (TextView) v.findViewById(R.id.tv_salary);
		TextView tv_area = (TextView) v.findViewById(R.id.tv_area);
		TextView tv_exp = (TextView) v.findViewById(R.id.tv_exp);
		TextView tv_edu = (TextView) v.findViewById(R.id.tv_edu);
		TextView tv_job_require = (TextView) v.findViewById(R.id.tv_job_require);
		applyForJob = (Button) v.findViewById(R.id.iv_apply_for_job);
		mErrorLayout = (EmptyLayout) v.findViewById(R.id.error_layout);
		lin_content = (LinearLayout) v.findViewById(R.id.view_content);
		// Clicks go to the onClick inherited from BaseFragment, since this class does not override
		// it. The button is hidden just below.
		applyForJob.setOnClickListener(this);
		// Loading is shown by default and is replaced only when a job is bound.
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		applyForJob.setVisibility(View.GONE);
		if (mArgument != null) {
			tv_job_name.setText(mArgument.getTitle());
			tv_company_name.setText(mArgument.getCompanyName());
			// The update date is shown in place of a publish date, formatted by DateUtil.
			tv_pubdate.setText(DateUtil.getFormatTime(mArgument.getUpdateDate()));
			tv_salary.setText(mArgument.getSalary());
			tv_area.setText(mArgument.getWorkPlace());
			tv_exp.setText(mArgument.getLeastYear());
			tv_edu.setText(mArgument.getAcademicName());
			// The remark holds HTML markup. A null remark becomes empty text before parsing.
			tv_job_require.setText(Html.fromHtml(mArgument.getRemark() == null ? "" : mArgument.getRemark()));
			mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			lin_content.setVisibility(View.VISIBLE);
		}
	}

}
