/*
 * Shows the work-experience entries returned for the string passed to newInstance. sendRequestData
 * reads that argument on each request and calls HomeApi.getPersonExpe, and parseList reads a
 * PersonExpeList. The adapter lays out each PersonExpe with its start and end dates, company, job
 * and remark, turning the comma-separated time range into the two date fields.
 */
package com.solveno.ewgt.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.base.ViewHolder;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.model.PersonExpe;
import com.solveno.ewgt.app.model.PersonExpeList;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ExpeDetailFragment extends BaseListFragment {

    protected static final String TAG = ExpeDetailFragment.class.getSimpleName();
    protected static final String CACHE_KEY_PREFIX = "expedetail_lists_";
    private String mArgument;
    public static final String ARGUMENT = "argument";
    /**
     * Keeping the argument in the arguments Bundle lets it survive when Android re-creates the
     * fragment.
     */
    public static ExpeDetailFragment newInstance(String argument) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT, argument);
        ExpeDetailFragment expeDetailFragment = new ExpeDetailFragment();
        expeDetailFragment.setArguments(bundle);
        return expeDetailFragment;
    }


    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new ListBaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder = ViewHolder.get(parent.getContext(), convertView, parent,
                        R.layout.fragment_expedetail, position);
                PersonExpe personExpe = (PersonExpe) _data.get(position);
                // The time range is "start,end". One value means the job is still current and the
                // end shows "至今"; for example "2010,2013" fills both dates, "2010" fills the start
                // and "至今". A blank range or any other count leaves both date fields blank.
                viewHolder.setText(R.id.pre_bdate_textview, "");
                // Both date fields are blanked first so a recycled row never keeps the previous
                // entry's dates.
                viewHolder.setText(R.id.pre_ndate_textview, "");
                if (StringUtils.isNotBlank(personExpe.getTimeQuantum())) {
                    // String.split drops trailing empty strings. So "2010," yields one value and
                    // shows "至今", while ",2013" yields two values with a blank start.
                    List<String> date = Arrays.asList(personExpe.getTimeQuantum().split(","));
                    if (date.size() == 2) {
                        viewHolder.setText(R.id.pre_bdate_textview,
                                date.get(0) != null ? date.get(0) : "");
                        viewHolder.setText(R.id.pre_ndate_textview,
                                date.get(1) != null ? date.get(1) : "");
                    } else if (date.size() == 1) {
                        viewHolder.setText(R.id.pre_bdate_textview,
                                date.get(0) != null ? date.get(0) : "");
                        viewHolder.setText(R.id.pre_ndate_textview, "至今");
                    }
                }
                // Company, job and remark are set on every bind whatever the time range holds.
                viewHolder.setText(R.id.pre_company_textview, personExpe.getCompName());
                viewHolder.setText(R.id.pre_lbcontent_textview, personExpe.getJob());
                viewHolder.setText(R.id.pre_desc_textview, personExpe.getRemark());
                return viewHolder.getConvertView();
            }
            @Override
            public int getCount() {
                // Counting only the data rows keeps position within _data for get(position) above.
                return getDataSize();
            }
        };
    }

    @Override
    protected ListEntity parseList(InputStream is) throws Exception {
        return PersonExpeList.parse(is);
    }

    @Override
    protected void sendRequestData() {
        // The argument is read here, not in onCreate, so every request, refreshes included, uses
        // the current arguments; with no arguments mArgument stays null on the first request.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mArgument = bundle.getString(ARGUMENT);
        }
        HomeApi.getPersonExpe(mArgument, mHandler);
    }

    @Override
    protected ListEntity readList(Serializable seri) {
        return (ListEntity) seri;
    }
}
