/*
 * Lists a company's job postings for a Fragment, binding each CompJob into a row built by the
 * shared ViewHolder helper and wiring the row's buttons. Row actions open the preview,
 * received-resumes or edit screens through the fragment, refresh one posting from the server, or
 * delete it after confirmation. Two shared response handlers report back into this adapter: a
 * refresh replaces the item via modifyItem, and both delete outcomes redraw the list. The edit
 * screen is started with REQUEST_CODE so that its result reaches the fragment.
 */
package com.solveno.ewgt.app.adapter;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.activity.ContentJobActivity;
import com.solveno.ewgt.app.activity.JobPreviewActivity;
import com.solveno.ewgt.app.activity.ReceiveResumeActivity;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.ViewHolder;
import com.solveno.ewgt.app.model.CompJob;
import com.solveno.ewgt.app.ui.ShowConfirmDialog;
import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;
import com.solveno.ewgt.app.utils.T;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.json.JSONObject;

public class ComJobAdapter extends ListBaseAdapter {

	/**
	 * Supplies the activity context and resources, and starts screens so that results arrive in
	 * the fragment's onActivityResult.
	 */
	private Fragment _fragment;
	public static final int REQUEST_CODE = 1;
	public static final int RESULT_CODE = 2;

	public ComJobAdapter(Fragment fragment) {
		this._fragment = fragment;
	}

	/**
	 * The item is already removed from the list when the delete request is sent; both outcomes
	 * redraw the list, and success also shows a toast.
	 */
	AsyncHttpResponseHandler mDelete = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] bytes,
				Throwable throwable) {
			notifyDataSetChanged();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
			T.showShort(_fragment.getActivity(), "删除成功");
			notifyDataSetChanged();
		}
	};

	AsyncHttpResponseHandler mRefresh = new AsyncHttpResponseHandler() {

		// Expects a JSON body holding a "compJob" object, which Jackson converts to a CompJob that
		// replaces the matching list item.
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
			String json = FileUtils.readInStream(new ByteArrayInputStream(
					bytes));
			try {
				// getJSONObject throws when the key is missing; the catch then shows the refresh
				// failure toast through onFailure.
				String rjson = new JSONObject(json).getJSONObject("compJob")
						.toString();
				if (StringUtils.isNotBlank(rjson)) {
					CompJob compJob = JacksonUtil.jsonToObject(rjson,
							CompJob.class);
					modifyItem(compJob);
					T.showShort(_fragment.getActivity(), "刷新成功");

				}
			} catch (Exception e) {
				e.printStackTrace();
				onFailure(statusCode, headers, bytes, e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] bytes,
				Throwable throwable) {
			T.showShort(_fragment.getActivity(), "职位刷新失败");
		}
	};

	@Override
	public int getCount() {
		// The count is the number of items from getDataSize, so row positions map one to one onto
		// _data indexes.
		return getDataSize();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(parent.getContext(),
				convertView, parent, R.layout.list_comjob_info, position);
		final AppContext appContext = AppContext.instance();
		final CompJob compJob = (CompJob) _data.get(position);

		// A new dialog and listener are built on each getView call, and each captures the compJob
		// at this row's position.
		final ShowConfirmDialog showConfirmDialog = new ShowConfirmDialog(
				_fragment.getActivity());
		showConfirmDialog.setTitle("确认删除信息吗?");
		showConfirmDialog.setClickLinster(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes the item locally first, then sends the delete by id, then closes the
				// dialog.
				removeItem(compJob);
				HomeApi.DeleteComJob(compJob.getId(), mDelete);
				showConfirmDialog.dismiss();

			}
		});

		final View.OnClickListener itemClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				Bundle bundle = null;
				switch (v.getId()) {
				case R.id.btn_comjob_Refresh:
					// Refreshing needs a network connection; offline, only a toast is shown.
					if (appContext.isNetworkConnected()) {
						HomeApi.getComJob(compJob.getId(), mRefresh);
					} else {
						T.showShort(_fragment.getActivity(), "没有网络,无法刷新简历");
					}
					break;
				case R.id.btn_comjob_preview:
					// 职位预览
					bundle = new Bundle();
					bundle.putSerializable("comJob", compJob);
					intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(_fragment.getActivity(),
							JobPreviewActivity.class);
					_fragment.startActivity(intent);
					break;
				case R.id.list_resume_kf:
					// 收到的简历
					intent = new Intent();
					intent.putExtra("comJob", compJob);
					intent.setClass(_fragment.getActivity(),
							ReceiveResumeActivity.class);
					_fragment.startActivity(intent);
					break;
				case R.id.list_resume_edit:
					// 修改职位
					intent = new Intent();
					bundle = new Bundle();
					intent.setClass(_fragment.getActivity(),
							ContentJobActivity.class);
					// Reads _data at the position when the button is clicked rather than using the
					// captured compJob; these are the same object unless the list changed in
					// between.
					bundle.putSerializable("comjob",
							(CompJob) _data.get(position));
					intent.putExtras(bundle);
					// Started for a result with REQUEST_CODE, so the fragment's onActivityResult
					// receives the edit screen's result under that code.
					_fragment.startActivityForResult(intent, REQUEST_CODE);
					break;
				case R.id.list_resume_delete:
					showConfirmDialog.show();
					break;
				default:
					break;
				}
			}
		};

		viewHolder.setText(R.id.comjob_content_title,
				compJob.getIndustryFuncName());
		viewHolder.setText(R.id.comjob_content_area,
				String.format("发布于 %s", compJob.getPublishDate()));
		viewHolder.setText(R.id.tv_job_name, compJob.getTitle());
		viewHolder.setText(R.id.tv_company_name, compJob.getCompanyName());
		viewHolder.setText(R.id.tv_salary, compJob.getSalary());
		viewHolder.setText(R.id.tv_area, compJob.getWorkPlace());
		viewHolder.setText(R.id.tv_exp, compJob.getLeastYear());
		viewHolder.setText(R.id.tv_edu, compJob.getAcademicName());
		// Decodes the received-resumes icon from resources again on every getView call.
		viewHolder.setImageBitmap(
				R.id.list_resume_kf,
				BitmapFactory.decodeResource(_fragment.getResources(),
						R.drawable.comjob_rec));
		// One listener serves all five views and picks the action by view id.
		viewHolder.setOnClick(R.id.btn_comjob_preview, itemClick);
		viewHolder.setOnClick(R.id.list_resume_delete, itemClick);
		viewHolder.setOnClick(R.id.list_resume_edit, itemClick);
		viewHolder.setOnClick(R.id.btn_comjob_Refresh, itemClick);
		viewHolder.setOnClick(R.id.list_resume_kf, itemClick);

		return viewHolder.getConvertView();
	}

}
