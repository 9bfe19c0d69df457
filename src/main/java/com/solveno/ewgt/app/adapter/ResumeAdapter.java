/*
 * Renders each resume in the inherited _data list as a row, and sends the row's five buttons
 * either to other screens or to server calls through HomeApi. Edit and agency submission start
 * activities through the hosting fragment with startActivityForResult, so their results reach that
 * fragment and not this adapter; preview uses plain startActivity. Delete asks for confirmation,
 * then removes the row with removeItem once the server call succeeds. Refresh stores the row's
 * education and experience counts in adapter fields first, and mRefresh copies them onto the
 * parsed server resume before modifyItem replaces the row.
 */
package com.solveno.ewgt.app.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.activity.JobPersonAddActivity;
import com.solveno.ewgt.app.activity.ResumeInfoActivity;
import com.solveno.ewgt.app.activity.ResumePreviewActivity;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.ViewHolder;
import com.solveno.ewgt.app.model.Resume;
import com.solveno.ewgt.app.ui.ShowConfirmDialog;
import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;
import com.solveno.ewgt.app.utils.T;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.json.JSONObject;

public class ResumeAdapter extends ListBaseAdapter {
	public ResumeAdapter(Fragment fragment) {
		_fragment = fragment;
	}

	/**
	 * Supplies the activity for dialogs, intents and toasts and the resources for status colours,
	 * so it must still be attached to an activity when rows are bound and when responses arrive.
	 */
	private Fragment _fragment;

	public static final int REQUEST_CODE = 1;

	public static final int RESULT_CODE = 2;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder = ViewHolder.get(parent.getContext(),
				convertView, parent, R.layout.list_resume_info, position);
		final Resume resume = (Resume) _data.get(position);
		// A new dialog is built on each bind, and its delete listener captures this row's resume.
		final ShowConfirmDialog showConfirmDialog = new ShowConfirmDialog(
				_fragment.getActivity());
		showConfirmDialog.setTitle("确认删除信息吗?");
		// The row is removed once the server has deleted the resume; a failed delete keeps it.
		showConfirmDialog.setClickLinster(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeApi.DelResume(resume.getId(), new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
						removeItem(resume);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] bytes,
							Throwable throwable) {
						// mRedraw.onFailure only calls notifyDataSetChanged, so the row is redrawn
						// unchanged.
						mRedraw.onFailure(statusCode, headers, bytes, throwable);
					}
				});
				// The dialog closes at once; the delete request completes asynchronously
				// afterwards.
				showConfirmDialog.dismiss();

			}
		});
		View.OnClickListener itemClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One listener serves all five buttons of the row and dispatches on the id of the
				// clicked view.
				switch (v.getId()) {
				case R.id.list_resume_kf:
					// 客服投递
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setClass(_fragment.getActivity(),
							JobPersonAddActivity.class);
					bundle.putSerializable("resume",
							(Resume) _data.get(position));
					intent.putExtras(bundle);
					// Request code 100 differs from REQUEST_CODE (1), so the fragment can tell an
					// agency submission result from an edit result.
					_fragment.startActivityForResult(intent, 100);
					break;
				case R.id.list_resume_edit:
					// 编辑简历信息
					Intent intentEdit = new Intent();
					Bundle bundleEdit = new Bundle();
					intentEdit.setClass(_fragment.getActivity(),
							ResumeInfoActivity.class);
					bundleEdit.putSerializable("resume",
							(Resume) _data.get(position));
					intentEdit.putExtras(bundleEdit);
					_fragment.startActivityForResult(intentEdit, REQUEST_CODE);
					break;
				case R.id.list_resume_delete:
					// 删除简历信息
					showConfirmDialog.show();
					break;
				case R.id.btn_resume_Refresh:
					// 刷新简历
					experCount = resume.getExpCount();
					eduCount = resume.getEdCount();
					HomeApi.RefreshResume(resume.getId(), mRefresh);
					break;
				case R.id.btn_resume_preview:
					// 预览简历
					Intent intentPre = new Intent();
					Bundle bundlePre = new Bundle();
					intentPre.setClass(_fragment.getActivity(),
							ResumePreviewActivity.class);
					bundlePre.putSerializable("resume", resume);
					intentPre.putExtras(bundlePre);
					_fragment.startActivity(intentPre);
					break;
				}
			}
		};
		initView(viewHolder, itemClick, resume);
		return viewHolder.getConvertView();
	}

	@Override
	public int getCount() {
		return getDataSize();
	}

	/**
	 * Text falls back field by field: an empty title shows the name, and an empty update date
	 * shows the creation date after the 更新于 prefix.
	 */
	private void initView(ViewHolder vh, View.OnClickListener click,
			Resume resume) {
		if (StringUtils.isNotEmpty(resume.getTitle())) {
			vh.setText(R.id.resume_content_title, resume.getTitle());
		} else {
			vh.setText(R.id.resume_content_title, resume.getName());
		}
		if (StringUtils.isNotEmpty(resume.getUpdateDate())) {
			vh.setText(R.id.resume_content_time,
					String.format("更新于 %s", resume.getUpdateDate()));
		} else {
			vh.setText(R.id.resume_content_time,
					String.format("更新于 %s", resume.getCreateDate()));
		}
		TextView res_status = vh.getView(R.id.resume_status);
		if (checkInfoComplete(resume)) {
			res_status.setText("可投递");
			res_status.setTextColor(_fragment.getResources().getColor(
					R.color.top_banner));
		} else {
			res_status.setText("数据不完整,请补全");
			res_status.setTextColor(_fragment.getResources().getColor(R.color.red));
		}
		vh.setText(R.id.resume_content_area, resume.getAreaName());
		// Listeners are set again on every bind because a recycled convertView would otherwise
		// keep the closure of the row it showed before.
		vh.setOnClick(R.id.btn_resume_Refresh, click);
		vh.setOnClick(R.id.list_resume_delete, click);
		vh.setOnClick(R.id.list_resume_edit, click);
		vh.setOnClick(R.id.list_resume_kf, click);
		vh.setOnClick(R.id.btn_resume_preview, click);
	}

	private int experCount;
	private int eduCount;

	/**
	 * True only when title, name, cellphone and email are all non-empty and there is at least one
	 * education and one experience entry; for example edCount 1 with expCount 0 gives false.
	 */
	public boolean checkInfoComplete(Resume resume) {
		return StringUtils.isNotEmpty(resume.getTitle())
				&& StringUtils.isNotEmpty(resume.getName())
				&& StringUtils.isNotEmpty(resume.getCellphone())
				&& StringUtils.isNotEmpty(resume.getEmail())
				&& resume.getEdCount() > 0 && resume.getExpCount() > 0;
	}
	
	/**
	 * Redraws the list on success and on failure alike, leaving the data as it was.
	 */
	AsyncHttpResponseHandler mRedraw = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
			notifyDataSetChanged();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] bytes,
				Throwable throwable) {
			notifyDataSetChanged();
		}
	};

	AsyncHttpResponseHandler mRefresh = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			// The body is read as text, and the nested resume object is serialised again so
			// JacksonUtil can map it onto Resume.
			String json = FileUtils.readInStream(new ByteArrayInputStream(
					responseBody));
			Map<String, Object> result = new HashMap<String, Object>();

			JSONObject jobj;
			try {
				jobj = new JSONObject(json);
				// A body without a resume object makes getJSONObject throw; the catch sends this
				// to onFailure, which shows the refresh-failed toast.
				result.put("resume",
						jobj.getJSONObject("resume").toString());
				if (result.containsKey("resume")) {
					String rjson = result.get("resume").toString();
					Resume resume = JacksonUtil.jsonToObject(rjson, Resume.class);
					// 设置简历经验数等数据
					resume.setEdCount(eduCount);
					resume.setExpCount(experCount);
					modifyItem(resume);
				}
			} catch (Exception e) {
				e.printStackTrace();
				onFailure(statusCode, headers, responseBody, e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			T
					.showShort(_fragment.getActivity(), "简历刷新失败");

		}
	};

	/**
	 * 修改简历
	 */
	private AsyncHttpResponseHandler mUpdate = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			// A null result from Resume.parse is shown as a failed edit, while a thrown exception
			// goes to onFailure, which toasts the exception message.
			try {
				Resume resume = Resume.parse(new ByteArrayInputStream(
						responseBody));
				if (resume != null) {
					T.showShort(_fragment.getActivity(),
							"修改成功");
					modifyItem(resume);
				} else {
					T.showShort(_fragment.getActivity(),
							"修改失败");
				}

			} catch (Exception e) {
				e.printStackTrace();
				onFailure(statusCode, headers, responseBody, e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			T.showShort(_fragment.getActivity(),
					error.getMessage());

		}
	};
}
