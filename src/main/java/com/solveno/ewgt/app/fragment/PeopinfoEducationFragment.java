/*
 * Shows one resume's education entries as a list, fetched by resume id and cached under its own
 * key prefix. The base list calls sendRequestData to start the request, parseList to turn the
 * response into entries and readList to restore cached ones. The adapter renders each entry's name
 * and time range. Tapping a row opens ResumeStuActivity with that entry, and addItem and
 * modifyItem let callers change the list in place after an edit.
 */
package com.solveno.ewgt.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.activity.ResumeStuActivity;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.base.ViewHolder;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.model.PeopinfoEducation;
import com.solveno.ewgt.app.model.PeopinfoEducationList;
import com.solveno.ewgt.app.ui.EmptyLayout;

import java.io.InputStream;
import java.io.Serializable;

/**
 * 教育经历列表
 * 
 */
public class PeopinfoEducationFragment extends BaseListFragment {
    protected static final String TAG = PeopinfoEducationFragment.class.getSimpleName();
    public static final String ARGUMENT = "argument";
    protected static final String CACHE_KEY_PREFIX = "peopinfo_education_lists_";
    
    private String mArgument;

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new ListBaseAdapter() {
            @Override
            protected View getRealView(int position, View convertView, ViewGroup parent) {
                // Rows reuse convertView through ViewHolder.get. The cast below assumes every data
                // element is a PeopinfoEducation, as parseList supplies.
                ViewHolder vh = ViewHolder.get(parent.getContext(), convertView, parent,
                        R.layout.list_stu_info, position);
                PeopinfoEducation item = (PeopinfoEducation) _data.get(position);
                vh.setText(R.id.list_yx_name, item.getCompName());
                vh.setText(R.id.list_stu_date, item.getTimeQuantum());
                return vh.getConvertView();
            }
        };
    }

    /**
     * The resume id travels in the arguments bundle, so it survives fragment re-creation;
     * sendRequestData reads it back.
     */
    public static PeopinfoEducationFragment newInstance(String resumeId) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT, resumeId);
        PeopinfoEducationFragment f = new PeopinfoEducationFragment();
        f.setArguments(bundle);

        return f;
    }

    @Override
    protected ListEntity parseList(InputStream is) throws Exception {
        return PeopinfoEducationList.parse(is);
    }

    @Override
    protected void sendRequestData() {
        // The id is read on every request. With no arguments, mArgument keeps its old value (null
        // on the first load) and is still sent.
        Bundle args = getArguments();
        if (args != null) {
            mArgument = args.getString(ARGUMENT);
        }
        HomeApi.getEducations(mArgument, mHandler);
    }

    @Override
    protected ListEntity readList(Serializable seri) {
        return ((ListEntity) seri);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position - 1 skips the list view's leading row, so row 1 maps to adapter item 0; a null
        // item means no entry was hit.
        final PeopinfoEducation stuItem = (PeopinfoEducation) mAdapter.getItem(position - 1);
        if (stuItem == null)
            return;
        Bundle bundle = new Bundle();
        bundle.putSerializable("education", stuItem);
        Intent intent=new Intent();
        intent.setClass(getActivity(), ResumeStuActivity.class);
        intent.putExtras(bundle);
        // Started from the activity, so the result with request code 1 reaches the activity's
        // onActivityResult rather than this fragment's.
        getActivity().startActivityForResult(intent,1);
    }
    public void addItem(Object item) {
        mAdapter.addItem(item);
        // Hides the empty/error layout so a list that was empty shows the first added entry.
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }
    public void modifyItem(Object item){
        mAdapter.modifyItem(item);
    }
    public int getDataSize(){
        return mAdapter.getDataSize();
    }
}
