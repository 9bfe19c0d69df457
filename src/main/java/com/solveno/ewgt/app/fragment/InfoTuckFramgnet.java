/*
 * Lists the user's saved information items page by page through BaseListFragment and lets the user
 * open or delete them. A tap fetches the full Cms record by its id and opens the detail page once
 * it arrives. A long press asks for confirmation, removes the item from the adapter at once and
 * then sends the delete request; delhandler refreshes the list and shows a toast with the outcome.
 */
package com.solveno.ewgt.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.androidquery.AQuery;
import com.solveno.ewgt.app.adapter.InfoAdapter;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.api.BaseApi;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.model.Cms;
import com.solveno.ewgt.app.model.InfoFavorite;
import com.solveno.ewgt.app.model.InfoFavoriteList;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.ui.ShowConfirmDialog;
import com.solveno.ewgt.app.utils.T;
import com.solveno.ewgt.app.utils.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;

import org.apache.http.Header;

public class InfoTuckFramgnet extends BaseListFragment implements
        AdapterView.OnItemLongClickListener {
    protected static final String TAG = NewsFragment.class.getSimpleName();
    private AQuery aq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        // Inflates the inherited layout and lets initViews set up the inherited views, and adds
        // the long-press listener only afterwards.
        View view = inflater.inflate(getLayoutRes(), container, false);
        initViews(view);
        // The long-click listener goes on the inner ListView of the pull-to-refresh wrapper, since
        // the wrapper itself takes no item clicks.
        mListView.getRefreshableView().setOnItemLongClickListener(this);
        return view;
    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new InfoAdapter();
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected ListEntity readList(Serializable seri) {
        return (InfoFavoriteList) seri;
    }

    @Override
    protected ListEntity parseList(InputStream is) throws Exception {
        // Unlike the industry pickers, no total is stored here after parsing.
        return InfoFavoriteList.parse(is);
    }

    @Override
    protected void sendRequestData() {
        initSearchState();
        // Fetches the current page with the default page size, and the response goes to the
        // inherited mHandler.
        HomeApi.getInfo(mCurrentPage, BaseApi.DEF_PAGE_SIZE, mHandler);
    }

    private String cmsId;
    private String createDate;
    private String title;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // One is subtracted because list positions run one ahead of adapter positions.
        InfoFavorite infoFavorite = (InfoFavorite) mAdapter
                .getItem(position - 1);
        if (infoFavorite != null) {
            // The row holds only a summary, so the detail page opens only after a second request
            // returns the full Cms.
            HomeApi.getCmsById(infoFavorite.getCmsId(), cmsHandler);
        }
    }

    private AsyncHttpResponseHandler cmsHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
            Cms cms = Cms.parse(new ByteArrayInputStream(bytes));
            Bundle args = new Bundle();
            args.putSerializable("entity", cms);
            args.putString("title", "信息收藏");
            // The detail page gets the parsed Cms as "entity" and a fixed title.
            UIHelper.showSimpleBack(getActivity(), SimpleBackPage.NEWSDETAIL,
                    args);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes,
                              Throwable throwable) {
            T.showShort(getActivity(), "信息加载失败,请稍后再试");
        }
    };


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   final int position, long id) {
        // The header and footer rows hold no favourite, as in onItemClick.
        if (mAdapter.getItem(position - 1) == null) {
            return false;
        }
        final ShowConfirmDialog showConfirmDialog = new ShowConfirmDialog(
                getActivity());
        showConfirmDialog.setTitle("确认删除该条信息吗?");
        showConfirmDialog.setClickLinster(new View.OnClickListener() {
            // The item is captured when the dialog is built, so confirming deletes that exact item
            // even if the list changes in between.
            final InfoFavorite infoFavorite = (InfoFavorite) mAdapter
                    .getItem(position - 1);

            @Override
            public void onClick(View v) {

                // The row leaves the adapter before the server answers, and a failed delete does
                // not put it back.
                mAdapter.removeItem(infoFavorite);
                HomeApi.deleteFavoriteInfo(infoFavorite.getId(), delhandler);
                showConfirmDialog.dismiss();
            }
        });

        showConfirmDialog.show();

        // Returning true consumes the long press, so no ordinary item click fires as well.
        return true;
    }

    AsyncHttpResponseHandler delhandler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
            // If the refresh or the toast throws, the error is passed on to onFailure, which shows
            // the failure toast.
            try {
                mAdapter.notifyDataSetChanged();
                T.showShort(getActivity(), "删除成功");
            } catch (Exception e) {

                e.printStackTrace();
                this.onFailure(statusCode, headers, bytes, e);
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes,
                              Throwable throwable) {
            T.showShort(getActivity(), "删除失败");
        }
    };

    /**
     * Prefix that keys this list's cached pages.
     */
    protected static final String CACHE_KEY_PREFIX = "info_tuck_list_";
}
