/*
 * Shows a read-only résumé. newInstance puts the Resume into the arguments, onCreate reads it
 * back, and onCreateView binds its fields into the layout. onCreateView also attaches an empty
 * ExpAdapter and asks HomeApi for the work history by résumé id. mHandler parses the response and
 * passes the rows to the adapter, which draws each job with its start and end dates. The fragment
 * must be built with arguments that hold a Resume, because onCreateView reads resume with no null
 * check.
 */
package com.solveno.ewgt.app.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.ViewHolder;
import com.solveno.ewgt.app.model.PersonExpe;
import com.solveno.ewgt.app.model.PersonExpeList;
import com.solveno.ewgt.app.model.Resume;
import com.solveno.ewgt.app.utils.ImageUtils;
import com.solveno.ewgt.app.utils.T;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 *简历预览页面
 */
public class ResumePreviewFragmet extends Fragment{
	/**
	 * Bundle key that newInstance writes the Resume under and onCreate reads it from.
	 */
	private static final  String ARGUMENT = "argument";
	/**
	 * Set only in onCreate, from the arguments, and read by onCreateView and by the work-history
	 * request.
	 */
	private Resume resume;
	private ExpAdapter mAdapter;
	private AQuery aQuery;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_resume_preview, container,false);
		getFragmentManager();
		aQuery = new AQuery(getActivity(),view);
		// 个人基本信息加载
		aQuery.id(R.id.resume_pre_name).text(resume.getName()); 
		aQuery.id(R.id.pre_birthday_textview).text(resume.getBirthday());
		aQuery.id(R.id.pre_sex_textview).text(resume.getGender());
		aQuery.id(R.id.pre_hk_textview).text(resume.getPermanentResidence());
		aQuery.id(R.id.pre_xjzd_textview).text(resume.getAreaName());
		aQuery.id(R.id.pre_qwzy_textview).text(resume.getExpectPost());
		aQuery.id(R.id.pre_qwyx_textview).text(resume.getPay());
		aQuery.id(R.id.pre_zwpj_textview).text(resume.getEvaluation());
		aQuery.id(R.id.pre_email_textview).text(resume.getEmail());
		aQuery.id(R.id.pre_phone_textview).text(resume.getCellphone());
		aQuery.id(R.id.pre_gzxz_textview).text(resume.getWorkType());
		aQuery.id(R.id.pre_gzdq_textview).text(resume.getWorkingPlace());
		aQuery.id(R.id.pre_qwhy_textview).text(resume.getIndustryName());
		// The photo is set only when the path is not blank and the decode returns a bitmap.
		// Otherwise the layout's default image stays.
		if (StringUtils.isNotBlank(resume.getPath())) {
			Bitmap bitmap = ImageUtils.getBitmapByPath(resume.getPath());
			if (bitmap != null) {
				this.aQuery.id(R.id.pre_photo).image(bitmap);
			}
		}
		//工作经历加载
		mAdapter = new ExpAdapter();
		aQuery.id(R.id.lv_expinfo).adapter(mAdapter);
		// Returns at once; the entries arrive later in mHandler.
		HomeApi.getPersonExpe(resume.getId(),mHandler);
		return view;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle!= null){
			resume =(Resume) bundle.getSerializable(ARGUMENT);
		}
	}
	/**
	 * 请求个人工作经历信息的响应
	 */
	private AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
			// Any exception from parsing or from setData is printed and then sent to onFailure. A
			// malformed body therefore shows the same toast as a failed request.
			try {
				PersonExpeList personExpeList = PersonExpeList.parse(new ByteArrayInputStream(bytes));
				mAdapter.setData(personExpeList.getRows());
			} catch (Exception e) {
				e.printStackTrace();
				this.onFailure(statusCode, headers, bytes, e);
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] bytes,
				Throwable throwable) {
			// The toast text means "failed to get work history".
			T.showShort(getActivity(), "获取工作经历失败");
		}

	};

	/**
	 * Puts the résumé into the arguments bundle, which the framework keeps when it recreates the
	 * fragment. The Resume must therefore be Serializable.
	 */
	public static ResumePreviewFragmet newInstance(Resume resume){
		Bundle bundle = new Bundle();
		bundle.putSerializable(ARGUMENT, resume);
		ResumePreviewFragmet resumePreviewFragmet = new ResumePreviewFragmet();
		resumePreviewFragmet.setArguments(bundle);
		return resumePreviewFragmet;
	}
	/**
	 * 个人工作经历列表适配器
	 */
	private class ExpAdapter extends BaseAdapter {
		/**
		 * Starts as an empty list, so getCount returns 0 until a response arrives.
		 */
		private List<PersonExpe> data = new ArrayList<PersonExpe>();

		public ExpAdapter() {
		}

		/**
		 * Replaces the list reference rather than copying the entries. notifyDataSetChanged then
		 * redraws the rows.
		 */
		public void setData(List<PersonExpe> data) {
			this.data = data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return this.data.size();
		}

		@Override
		public Object getItem(int position) {
			return this.data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position is used as the id, so an id points to a different entry after setData.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = ViewHolder.get(parent.getContext(),
					convertView, parent, R.layout.fragment_expedetail, position);
			PersonExpe personExpe = data.get(position);
			// The time range is a comma-separated string. "A,B" gives start A and end B. "A" alone
			// gives start A and the end "至今" ("to now"). Because String.split drops trailing empty
			// strings, "A," also counts as one part. Three or more parts set neither date field
			// here.
			if (StringUtils.isNotBlank(personExpe.getTimeQuantum())) {
				List<String> data_item = Arrays
						.asList(personExpe.getTimeQuantum().split(","));
				if (data_item.size() == 2) {
					viewHolder.setText(R.id.pre_bdate_textview,
							data_item.get(0) != null ? data_item
									.get(0) : "");
					viewHolder.setText(R.id.pre_ndate_textview,
							data_item.get(1) != null ? data_item
									.get(1) : "");
				} else if (data_item.size() == 1) {
					viewHolder.setText(R.id.pre_bdate_textview,
							data_item.get(0) != null ? data_item
									.get(0) : "");
					viewHolder.setText(R.id.pre_ndate_textview, "至今");
				}
			}
			// Company, job and remark are set whether or not the dates were.
			viewHolder.setText(R.id.pre_company_textview,
					personExpe.getCompName());
			viewHolder.setText(R.id.pre_lbcontent_textview, personExpe.getJob());
			viewHolder.setText(R.id.pre_desc_textview, personExpe.getRemark());
			return viewHolder.getConvertView();
		}
	}
	
}
