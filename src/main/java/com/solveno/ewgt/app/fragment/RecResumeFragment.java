/*
 * Lists the resumes received for one job posting, given as a CompJob in the arguments, through the
 * BaseListFragment hooks for request, parse and cache key. Tapping a row that has a resume hides
 * the list, pushes a resume preview, and turns the activity's action-bar text view into an invite
 * button. That button opens EditMessageActivity, and its returned message is sent as an interview
 * invitation for the tapped row. interJobRes carries the chosen row from the button click to
 * onActivityResult. The action-bar view is hidden again on back, when the list reappears, and
 * after a successful invite.
 */
package com.solveno.ewgt.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.activity.EditMessageActivity;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.base.ViewHolder;
import com.solveno.ewgt.app.model.CompJob;
import com.solveno.ewgt.app.model.InterJobRes;
import com.solveno.ewgt.app.model.InterJobResList;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.T;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;

import org.apache.http.Header;

/**
 * 职位收到的简历fragment
 */
public class RecResumeFragment extends BaseListFragment {
    /**
     * Bundle key under which newInstance stores the CompJob.
     */
    public static final String ARGUMENT = "argument";
    protected static final String TAG = RecResumeFragment.class.getSimpleName();
    protected static final String CACHE_KEY_PREFIX = "RecResume_lists_";
    /**
     * This view lives in the host activity's action bar, not in this fragment's layout, so other
     * screens may share it.
     */
    private TextView tv_inter;
    private CompJob mArgument;
    private String message;
    /**
     * Row chosen when the invite button was clicked. onActivityResult reads it to address the
     * invitation.
     */
    private InterJobRes interJobRes;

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
                        R.layout.collection_inter_item,
                        position);

                InterJobRes interJobRes = (InterJobRes) _data.get(position);
                // The company name comes from the logged-in user's unit, not from the row, so
                // every row shows the same company.
                vh.setText(R.id.tv_company_name, AppContext.instance().getLoginInfo().getSsdwName());//公司名称
                vh.setText(R.id.tv_pubdate, interJobRes.getInviteDate());
                // The job person and resume may be absent; their fields are then blank, not what
                // the reused view held.
                vh.setText(R.id.tv_job_name, "");
                vh.setText(R.id.tv_inter_name, "");
                vh.setText(R.id.tv_genery, "");
                vh.setText(R.id.tv_birthday, "");
                vh.setText(R.id.tv_area, "");
                if (interJobRes.getJobPerson() != null) {
                    vh.setText(R.id.tv_job_name, interJobRes.getJobPerson().getTitle());//职位
                    if (interJobRes.getJobPerson().getResume() != null) {//简历
                        vh.setText(R.id.tv_inter_name, interJobRes.getJobPerson().getResume().getName());
                        vh.setText(R.id.tv_genery, interJobRes.getJobPerson().getResume().getGender());
                        vh.setText(R.id.tv_birthday, interJobRes.getJobPerson().getResume().getBirthday());
                        vh.setText(R.id.tv_area, interJobRes.getJobPerson().getResume().getWorkingPlace());
                    }
                }
                return vh.getConvertView();
            }
        };
    }

    /**
     * sendRequestData calls getId on this argument, so a null job would fail when the list loads.
     */
    public static RecResumeFragment newInstance(CompJob argument) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGUMENT, argument);
        RecResumeFragment fragment = new RecResumeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (null != args) {
            // newInstance does not put this key, so getInt yields 0 for fragments made there.
            mCatalog = args.getInt("BUNDLE_KEY_CATALOG");
            mArgument = (CompJob) args.getSerializable(ARGUMENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        View view = inflater.inflate(getLayoutRes(), container, false);

        initViews(view);
        // Both views are looked up in the activity. Their listeners and visibility therefore
        // outlive this fragment's own view.
        View back = getActivity().findViewById(R.id.btn_back);
        tv_inter = (TextView) getActivity().findViewById(R.id.actionbar_save);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The invite button belongs to the preview, so it is hidden before back pops it.
                tv_inter.setVisibility(View.GONE);
                getActivity().onBackPressed();
            }
        });

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Back on the list (also by the back key): the invite button belongs to the preview.
        if (!hidden) {
            tv_inter.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position - 1 skips the list header row. A row without a job person or resume has
        // nothing to preview.
        final InterJobRes selectedJobRes = (InterJobRes) mAdapter.getItem(position - 1);
        if (selectedJobRes != null && selectedJobRes.getJobPerson() != null
                && selectedJobRes.getJobPerson().getResume() != null) {
            ResumePreviewFragmet resumePreviewFragmet = ResumePreviewFragmet.
                    newInstance(selectedJobRes.getJobPerson().getResume());
            FragmentManager fm = getFragmentManager();
            FragmentTransaction tx = fm.beginTransaction();
            tx.hide(this);
            tx.add(R.id.id_fragmentContainer, resumePreviewFragmet);
            tx.addToBackStack(null);
            tx.commit();
            // Text and listener are set again on every tap, so the listener always captures the
            // row tapped last.
            tv_inter.setText("邀请面试");
            tv_inter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stored only when the button is clicked, not on tap. The invitation therefore
                    // targets the resume actually being previewed when inviting.
                    interJobRes = selectedJobRes;
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), EditMessageActivity.class);
                    intent.putExtra("comjob", mArgument);
                    // Request code 100 is the one onActivityResult checks.
                    startActivityForResult(intent, 100);
                }
            });
            tv_inter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected ListEntity parseList(InputStream is) throws Exception {
        InterJobResList interJobResList = InterJobResList.parse(is);
        // Stores the server's total count in the base-class field before the list is handed back.
        total = interJobResList.getTotal();
        return interJobResList;
    }

    @Override
    protected ListEntity readList(Serializable seri) {
        return (ListEntity) seri;
    }

    @Override
    protected void sendRequestData() {
        HomeApi.getRecResume(mArgument.getId(), mHandler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three conditions must hold: a result Intent, request 100 and RESULT_OK. The message
        // comes from the "back" extra.
        if (data != null) {
            if (requestCode == 100) {
                if (resultCode == getActivity().RESULT_OK) {
                    String message = data.getExtras().getString("back");
                    showWaitDialog();
                    // The wait dialog opened here is closed by inviteHandler on every path,
                    // including parse errors routed to onFailure.
                    HomeApi.RecinviteForJob(interJobRes.getId(), message, inviteHandler);
                }
            }
        }
    }

    AsyncHttpResponseHandler inviteHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
            try {
                String json = FileUtils.readInStream(new ByteArrayInputStream(bytes));
                // Boolean.parseBoolean is true only for "true" in any case. A body of "true"
                // counts as sent, while "false" or any other text is reported as an already-sent
                // invitation.
                boolean result = Boolean.parseBoolean(json);
                if (result) {
                    // Popping the preview shows the list again, and onHiddenChanged then hides the
                    // invite view as well.
                    getActivity().onBackPressed();
                    tv_inter.setVisibility(View.GONE);
                    hideWaitDialog();
                    T.showShort(getActivity(), "发送面试邀请成功");
                } else {
                    hideWaitDialog();
                    T.showShort(getActivity(), "已经发送过邀请,不用重复发送");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions are passed to onFailure so the wait dialog is closed and a failure
                // toast is shown.
                onFailure(statusCode, headers, bytes, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
            hideWaitDialog();
            T.showShort(getActivity(), "发送面试邀请失败");
        }
    };
}
