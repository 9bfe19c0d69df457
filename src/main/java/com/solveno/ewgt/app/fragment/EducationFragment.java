/*
 * Works as a picker over a paged server list of Education entries, each row showing one name.
 * sendRequestData sends mCurrentPage to HomeApi.getEducation, and parseList stores the parsed
 * total before returning the list. Tapping a row hands that Education back to the calling activity
 * and closes it.
 */
package com.solveno.ewgt.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.base.ViewHolder;
import com.solveno.ewgt.app.model.Education;
import com.solveno.ewgt.app.model.EducationList;
import com.solveno.ewgt.app.model.ListEntity;

import java.io.InputStream;
import java.io.Serializable;

public class EducationFragment extends BaseListFragment {
    protected static final String TAG = ProvincesFragment.class.getSimpleName();
    protected static final String CACHE_KEY_PREFIX = "education_lists_";
    private View back;
    @Override
    protected ListBaseAdapter getListAdapter() {
        return new ListBaseAdapter() {
            @Override
            protected View getRealView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder = ViewHolder.get(parent.getContext(), convertView, parent,
                        R.layout.city_item, position);
                Education education = (Education) _data.get(position);
                viewHolder.setText(R.id.city_item_text, education.getName());
                return viewHolder.getConvertView();
            }
        };
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected ListEntity parseList(InputStream is) throws Exception {
        EducationList educationList = EducationList.parse(is);
        // The total from the response goes into the inherited total field, as in the interview
        // history list.
        this.total = educationList.getTotal();
        return educationList;
    }

    @Override
    protected void sendRequestData() {
        HomeApi.getEducation(mCurrentPage, mHandler);
    }

    @Override
    protected ListEntity readList(Serializable seri) {
        return (ListEntity) seri;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The minus one skips the header row; a null item means the tapped row is not an entry.
        Education education = (Education) mAdapter.getItem(position - 1);
        if (education == null) {
            return ;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("education", education);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // The result code is 1, not RESULT_OK (-1), so the caller must test for 1. The chosen
        // Education arrives as a Serializable extra under the key "education".
        this.getActivity().setResult(1, intent);
        this.getActivity().finish();
    }
}
