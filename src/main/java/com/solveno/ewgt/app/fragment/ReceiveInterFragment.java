/*
 * Lists the interview invitations received, through the BaseListFragment hooks for request, parse
 * and cache key. Each row shows the job's fields and its feedback text. Tapping a row fetches that
 * job's detail and, on success, opens the job detail screen with the CompJob taken from the
 * "compJob" member of the response JSON. getDataSize and checkAdapter expose the list's state to
 * the host.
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
import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;
import com.solveno.ewgt.app.utils.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 收到面试邀请fragment
 */
public class ReceiveInterFragment extends BaseListFragment {
    protected static final String TAG = ReceiveInterFragment.class.getSimpleName();
    protected static final String CACHE_KEY_PREFIX = "receiveinter_lists_";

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

                ViewHolder vh = ViewHolder.get(parent.getContext(), convertView, parent,
                        R.layout.collection_job_item,
                        position);
                JobRes jobRes = (JobRes) _data.get(position);
                vh.setText(R.id.tv_job_name, jobRes.getTitle());
                vh.setText(R.id.tv_company_name, jobRes.getCompanyname());
                vh.setText(R.id.tv_salary, jobRes.getSalary());
                vh.setText(R.id.tv_area, jobRes.getWorkplace());
                vh.setText(R.id.tv_edu, jobRes.getAcademicname());
                vh.setText(R.id.tv_exp, jobRes.getLeastYear());
                vh.setText(R.id.tv_pubdate, jobRes.getInvitedate());
                // The remark view is made visible on every bind, so a reused row always shows the
                // feedback text.
                TextView content= vh.getView(R.id.collection_remark);
                content.setText(jobRes.getRetroaction());
                content.setVisibility(View.VISIBLE);
                return vh.getConvertView();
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

    @Override
    protected void sendRequestData() {
        HomeApi.getReceiveInter(mHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position - 1 skips the list header row.
        JobRes jobRes = (JobRes) mAdapter.getItem(position - 1);
        if (jobRes != null) {
            // Every tap sends its own request. All responses go to the single shared
            // jobDetailHandler.
            HomeApi.getJobDetail(jobRes.getJobId(), jobDetailHandler);
        }
    }

    private AsyncHttpResponseHandler jobDetailHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
            String json = FileUtils.readInStream(new ByteArrayInputStream(bytes));
            try {
                // The body must be a JSON object with a "compJob" object. If that member is
                // missing, a JSONException is thrown and handled by onFailure.
                CompJob compJob = JacksonUtil.jsonToObject(new JSONObject(json).getJSONObject("compJob").toString(), CompJob.class);
                // A null result from JacksonUtil opens nothing and shows no toast.
                if (compJob != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("compJob", compJob);
                    UIHelper.showJobsDetailActivity(getActivity(), bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Parse errors take the same path as network failures and show the same toast.
                onFailure(statusCode, headers, bytes, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
            AppContext.showToastShort("获取职位信息失败");
        }
    };

    /**
     * 获取列表的数量
     */
    public int getDataSize() {
        return mAdapter.getDataSize();
    }

    /**
     * 判断列表是否已加载（首次请求已返回，mState 回到 STATE_NONE）
     */
    public boolean checkAdapter() {
        return mAdapter != null && mState == STATE_NONE;
    }
}
