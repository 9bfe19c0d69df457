/*
 * Fills a list from the logged-in unit's résumé data. sendRequestData calls HomeApi.getResumes
 * with the unit's ssdw, parseList reads a ResumeList, readList restores a cached copy, and the
 * adapter builds each row from list_enterpri_item with a holder kept in the view's tag.
 */
package com.solveno.ewgt.app.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.model.ResumeList;
import com.solveno.ewgt.app.model.User;

import java.io.InputStream;
import java.io.Serializable;

public class EnterpriFragment extends BaseListFragment {

    protected static final String TAG = ResumeFragment.class.getSimpleName();
    protected static final String CACHE_KEY_PREFIX = "Enterpri_lists_";
    private User user = null;

    @Override
    protected ListBaseAdapter getListAdapter() {

        return new ListBaseAdapter() {
            @Override
            protected View getRealView(int position, View convertView, ViewGroup parent) {
                ViewHolder vh;
                // A recycled row is reused only if it carries a holder tag; otherwise a fresh row
                // is inflated and tagged, so findViewById runs once per inflated row.
                if (convertView != null && convertView.getTag() != null) {
                    vh = (ViewHolder) convertView.getTag();
                } else {
                    convertView = getLayoutInflater(parent.getContext()).inflate(
                            R.layout.list_enterpri_item, null);
                    vh = new ViewHolder(convertView);
                    convertView.setTag(vh);
                }
                return convertView;
            }

            // Caches the row's text view so later binds of a recycled row skip the lookup.
            class ViewHolder {
                public TextView com_name;

                public ViewHolder(View view) {
                    com_name = (TextView) view.findViewById(R.id.enter_item_text);
                }
            }
        };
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
        HomeApi.getResumes(AppContext.instance().getLoginInfo().getSsdw(), mHandler);
    }

    @Override
    protected ListEntity readList(Serializable seri) {
        return (ListEntity) seri;
    }

    /**
     * The empty body means any activity result delivered to this fragment has no effect.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
