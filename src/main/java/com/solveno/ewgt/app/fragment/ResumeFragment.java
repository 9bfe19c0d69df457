/*
 * Lists the logged-in user's resumes through the BaseListFragment hooks, with ResumeAdapter
 * drawing the rows. When a resume edit returns with ResumeAdapter.REQUEST_CODE and
 * ResumeInfoFragment.RESULT_CODE, the edited resume replaces its row through modifyItem. addItem
 * and ModifyData let other code change the list directly without reloading.
 */
package com.solveno.ewgt.app.fragment;

import android.content.Intent;

import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.adapter.ResumeAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.model.Resume;
import com.solveno.ewgt.app.model.ResumeList;

import java.io.InputStream;
import java.io.Serializable;

/**
 * 简历fragment
 */
public class ResumeFragment extends BaseListFragment {
    protected static final String TAG = ResumeFragment.class.getSimpleName();
    protected static final String CACHE_KEY_PREFIX = "resume_lists_";

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new ResumeAdapter(this);
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected ListEntity parseList(InputStream is) throws Exception {
        return ResumeList.parse(is);
    }

    @Override
    protected void sendRequestData() {
        // The request is keyed by the uid of the login current at request time.
        HomeApi.getResumes(AppContext.instance().getLoginInfo().getUid(), mHandler);
    }

    @Override
    protected ListEntity readList(Serializable seri) {
        return (ListEntity) seri;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == ResumeAdapter.REQUEST_CODE) {
                // The custom ResumeInfoFragment.RESULT_CODE is required here, not RESULT_OK.
                if (resultCode == ResumeInfoFragment.RESULT_CODE) {
                    Resume resume = (Resume) data.getExtras().get("resume");
                    mAdapter.modifyItem(resume);
                }
            }

        }
    }

    /**
     * Adds straight to the adapter, so callers must first check with checkAdapter that it exists.
     */
    public void addItem(Object resume) {
        mAdapter.addItem(resume);
    }

    /**
     * 判断适配器是否存在
     */
    public boolean checkAdapter() {
        // True as soon as the adapter exists, even if the first load has not yet returned.
        return mAdapter != null;
    }

    public void ModifyData(Resume resume) {
        mAdapter.modifyItem(resume);
    }
}
