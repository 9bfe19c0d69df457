/*
 * Shows a paged list of industries for the user to pick one. BaseListFragment drives the list:
 * sendRequestData asks HomeApi for the current page, parseList turns the response into an Industry
 * list and stores its total, and readList restores a cached copy. A tap returns the chosen
 * Industry to the calling activity under the "industry" extra and closes that activity.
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
import com.solveno.ewgt.app.model.Industry;
import com.solveno.ewgt.app.model.ListEntity;

import java.io.InputStream;
import java.io.Serializable;

public class IndustryFragment extends BaseListFragment {

    protected static final String TAG = IndustryFragment.class.getSimpleName();

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new ListBaseAdapter() {

            @Override
            protected View getRealView(int position, View convertView, ViewGroup parent) {
                ViewHolder vh = ViewHolder.get(parent.getContext(), convertView,
                        parent, R.layout.city_item, position);
                // The adapter's _data holds Industry objects, because parseList and readList
                // supply them.
                vh.setText(R.id.city_item_text, ((Industry)_data.get(position)).getTitle());
                return vh.getConvertView();
            }
        };
    }

    protected String getCacheKeyPrefix() {
        // The cache key prefix keeps this list's cached pages apart from those of other list
        // fragments.
        return CACHE_KEY_PREFIX;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of adapter positions, so one is subtracted. The null check
        // stops a row with no Industry from returning a result.
        Industry industry = (Industry) mAdapter.getItem(position - 1);
        if (industry != null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("industry",industry);
            Intent intent =new Intent();
            intent.putExtras(bundle);
            // Result code 0 has the same value as Activity.RESULT_CANCELED, so the caller has to
            // read the "industry" extra rather than test for RESULT_OK.
            getActivity().setResult(0, intent);
            getActivity().finish();
        }
    }

    @Override
    protected void sendRequestData() {
        HomeApi.getIndustry(mCurrentPage, mHandler);
    }

    @Override
    protected ListEntity parseList(InputStream is) throws Exception {
        Industry industry = Industry.getEntityList(is);
        // The server's total is stored in the inherited total field as each page is parsed.
        total = industry.getTotal();
        return industry;
    }

    @Override
    protected ListEntity readList(Serializable seri) {
        // A cached copy comes back as the ListEntity saved earlier, so a plain cast is enough.
        return (ListEntity)seri;
    }

    protected static final String CACHE_KEY_PREFIX = "industry_lists_";
}
