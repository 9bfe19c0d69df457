/*
 * Shows the favorites saved under the logged-in unit's ssdw value, one row per favorite, and lets
 * the user open or delete an entry. Rows are filled from the job seeker's résumé. The base list
 * fragment drives the flow: sendRequestData asks HomeApi for the favorites through mHandler,
 * parseList turns the response into a CompFavoriteList, readList restores a cached copy, and the
 * adapter from getListAdapter draws each row. A tap opens InterFaceActivity with the résumé and
 * the favorite as extras. A long press asks for confirmation, drops the row locally and asks the
 * server to delete it, and delhandler reports the outcome.
 */
package com.solveno.ewgt.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.activity.InterFaceActivity;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.base.ViewHolder;
import com.solveno.ewgt.app.model.CompFavorite;
import com.solveno.ewgt.app.model.CompFavoriteList;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.ui.ShowConfirmDialog;
import com.solveno.ewgt.app.utils.T;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.InputStream;
import java.io.Serializable;

import org.apache.http.Header;

public class CorporateFavoriteFragment extends BaseListFragment implements AdapterView.OnItemLongClickListener{

    protected static final String TAG = CorporateFavoriteFragment.class.getSimpleName();
    protected static final String CACHE_KEY_PREFIX = "compFavorite_lists_";
    private String mArgument;
    private TextView invite;
    public static final String ARGUMENT = "argument";
    /**
     * The argument travels in the fragment's arguments Bundle, so Android can hand it back when it
     * re-creates the fragment; onCreate reads it again.
     */
    public static CorporateFavoriteFragment newInstance(String argument) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT, argument);
        CorporateFavoriteFragment corporateFavoriteFragment = new CorporateFavoriteFragment();
        corporateFavoriteFragment.setArguments(bundle);
        return corporateFavoriteFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // newInstance never puts this key, so Bundle.getInt returns its default of 0 for
            // fragments built that way.
            mCatalog = args.getInt("BUNDLE_KEY_CATALOG");
            mArgument = args.getString(ARGUMENT);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mLayoutInflater = inflater;
        View view = inflater.inflate(getLayoutRes(), container, false);
        initViews(view);
        // Both views are looked up in the host activity's layout, not in this fragment's view, so
        // the activity must contain btn_back or the listener call below throws a
        // NullPointerException.
        View back = getActivity().findViewById(R.id.btn_back);
        invite = (TextView) getActivity().findViewById(R.id.actionbar_save);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first pops the activity's back stack and then hides the activity's save
                // view, which this list does not use.
                getActivity().onBackPressed();
                invite.setVisibility(View.GONE);
            }
        });
        // Long presses are wired on the inner ListView that getRefreshableView returns; taps reach
        // onItemClick through the base class.
        mListView.getRefreshableView().setOnItemLongClickListener(this);
        return view;
    }
    
    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new ListBaseAdapter() {
            @Override
            protected View getRealView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder = ViewHolder.get(parent.getContext(), convertView, parent,
                        R.layout.collection_inter_item, position);
                CompFavorite compFavorite = (CompFavorite) _data.get(position);
                viewHolder.setText(R.id.tv_inter_name, compFavorite.getJobPerson().getResume().getName());
                // The row layout is shared with the interview history list, which fills the job
                // name; favorites hide that field.
                viewHolder.setVisibility(R.id.tv_job_name, View.GONE);
                // The company name comes from the current login, not from the favorite, so every
                // row shows the same unit name.
                viewHolder.setText(R.id.tv_company_name, AppContext.instance().getLoginInfo().getSsdwName());
                viewHolder.setText(R.id.tv_genery, compFavorite.getJobPerson().getResume().getGender());
                viewHolder.setText(R.id.tv_birthday, compFavorite.getJobPerson().getResume().getBirthday());
                viewHolder.setText(R.id.tv_area, compFavorite.getJobPerson().getResume().getWorkingPlace());
                viewHolder.setText(R.id.tv_pubdate, compFavorite.getCreateDate());
                return viewHolder.getConvertView();
            }
        };
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count the header row, so position 1 is adapter item 0; the null check
        // skips rows that map to no favorite.
        CompFavorite compFavorite = (CompFavorite) mAdapter.getItem(position - 1);
        if (compFavorite == null) {
            return ;
        }
        /**
         * 直接传递resume到简历详情页
         */
        Intent intent = new Intent();
        intent.setClass(getActivity(), InterFaceActivity.class);
        // The résumé goes directly as an extra, so the detail screen needs no further request to
        // show it.
        intent.putExtra("resume", compFavorite.getJobPerson().getResume());
        intent.putExtra("compFavorite", compFavorite);
        startActivity(intent);
    }
    @Override
    protected ListEntity parseList(InputStream is) throws Exception {
        return CompFavoriteList.parse(is);
    }
    @SuppressWarnings("unchecked")
    @Override
    protected ListEntity readList(Serializable seri) {
        return (ListEntity) seri;
    }
    @Override
    protected void sendRequestData() {
        HomeApi.getFavoriteResume(AppContext.instance().getLoginInfo().getSsdw(), mHandler);
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // The header and footer rows hold no favorite, as in onItemClick.
        if (mAdapter.getItem(position - 1) == null) {
            return false;
        }
        final ShowConfirmDialog showConfirmDialog = new ShowConfirmDialog(getActivity());
        showConfirmDialog.setTitle("确认删除该条信息吗?");
        showConfirmDialog.setClickLinster(new View.OnClickListener() {
            // This field is set when the listener is built, so the confirm button deletes the row
            // that was long-pressed even if the list changes while the dialog is open.
            CompFavorite compFavorite = (CompFavorite) mAdapter.getItem(position -1);
            @Override
            public void onClick(View v) {
                // The row is removed locally before the server answers; delhandler only refreshes
                // the list and reports the result.
                mAdapter.removeItem(compFavorite) ;
                HomeApi.DelForivateJob(compFavorite.getId(), delhandler);
                showConfirmDialog.dismiss();
            }
        });
        showConfirmDialog.show();
        // Returning true consumes the long press, so the same touch does not also fire
        // onItemClick.
        return true;
    }
    AsyncHttpResponseHandler delhandler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                mAdapter.notifyDataSetChanged();
                T.showShort(getActivity(), "删除成功");

            } catch (Exception e) {
                e.printStackTrace();
                // An exception while handling success is routed to onFailure, so the user sees the
                // failure toast instead of nothing.
                onFailure(statusCode, headers, responseBody, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                byte[] responseBody, Throwable throwable) {
            // On failure only a toast is shown; the local list is left as it is.
            T.showShort(getActivity(), "删除失败");
            
        }
    };
}
