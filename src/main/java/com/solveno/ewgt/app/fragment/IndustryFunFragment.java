/*
 * Shows a paged list of industry functions for the user to pick one, in the same way as the
 * industry picker. BaseListFragment calls sendRequestData to fetch a page through
 * HomeApi.getAllJob, parseList to build an IndustryFunList and record its total, and readList to
 * restore a cached copy. A tap puts the chosen IndustryFunc in the "industryfunc" extra, sets the
 * result and finishes the activity.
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
import com.solveno.ewgt.app.model.IndustryFunList;
import com.solveno.ewgt.app.model.IndustryFunc;
import com.solveno.ewgt.app.model.ListEntity;

import java.io.InputStream;
import java.io.Serializable;

public class IndustryFunFragment extends BaseListFragment {

    protected static final String TAG = IndustryFunFragment.class.getSimpleName();

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new ListBaseAdapter() {

            @Override
            protected View getRealView(int position, View convertView, ViewGroup parent) {
                ViewHolder vh = ViewHolder.get(parent.getContext(), convertView,
                        parent, R.layout.city_item, position);
                // Each row shows the function's name from getIndFuncName in the shared city_item
                // layout.
                vh.setText(R.id.city_item_text, ((IndustryFunc)_data.get(position)).getIndFuncName());
                return vh.getConvertView();
            }
        };
    }

    @Override
    protected String getCacheKeyPrefix() {
        // The "fun_lists_" prefix separates this list's cache entries from those of the industry
        // picker.
        return CACHE_KEY_PREFIX;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One is subtracted because list positions run one ahead of adapter positions. A null item
        // means the row holds no function, and nothing is returned.
        IndustryFunc industryfunc = (IndustryFunc) mAdapter.getItem(position - 1);
        if (industryfunc != null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("industryfunc",industryfunc);
            Intent intent =new Intent();
            intent.putExtras(bundle);
            // The result code is 0, so the caller tells a pick apart by the "industryfunc" extra
            // in the intent.
            getActivity().setResult(0, intent);
            getActivity().finish();
        }
    }

    @Override
    protected ListEntity parseList(InputStream is) throws Exception {
        IndustryFunList industryFunList = IndustryFunList.parse(is);
        // The parsed total goes into the inherited total field, which the base class reads for
        // paging.
        total = industryFunList.getTotal();
        return industryFunList;
    }

    @Override
    protected ListEntity readList(Serializable seri) {
        return (ListEntity)seri;
    }


    @Override
    protected void sendRequestData() {
        // Each call fetches the page given by the inherited mCurrentPage, and the response goes to
        // the inherited mHandler.
        HomeApi.getAllJob(mCurrentPage, mHandler);
    }



    protected static final String CACHE_KEY_PREFIX = "fun_lists_";
}
