/*
 * Lists system notices through the shared list base: the same request is sent on every load, the
 * reply is parsed into ListNotice and cached under one fixed prefix, and tapping a row opens
 * InfoContentActivity with that NoticeManage.
 */
package com.solveno.ewgt.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.androidquery.AQuery;
import com.solveno.ewgt.app.activity.InfoContentActivity;
import com.solveno.ewgt.app.adapter.ItemAdapter;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.model.ListNotice;
import com.solveno.ewgt.app.model.NoticeManage;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;

import org.apache.http.Header;

public class NoticeFragment extends BaseListFragment {
    protected static final String TAG = NewsFragment.class.getSimpleName();

    /**
     * One fixed prefix, so all instances share a single cache entry.
     */
    protected static final String CACHE_KEY_PREFIX = "info_tuch_list_";

    private String title;
    private String sendeDate;

    private AQuery aq;

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new ItemAdapter();
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    @Override
    protected ListEntity readList(Serializable seri) {
        // Cached data must be a ListNotice; any other serialized type fails this cast.
        return (ListNotice) seri;
    }

    @Override
    protected ListEntity parseList(InputStream is) throws Exception {
        return ListNotice.parse(is);
    }

    @Override
    protected void sendRequestData() {
        // Only the handler is supplied; mCurrentPage is not sent, so every load requests the same
        // list.
        HomeApi.getNoticeMessage(null, mHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击头部、底部栏无效
        final NoticeManage entity = (NoticeManage) mAdapter.getItem(position - 1);
        if (entity == null)
            return;
        Intent intent = new Intent(getActivity(), InfoContentActivity.class);
        Bundle bundle = new Bundle();
        // The tapped notice is passed whole as the "noticeManage" extra.
        bundle.putSerializable("noticeManage", entity);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private AsyncHttpResponseHandler cmsHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
            NoticeManage noticeManage = NoticeManage.parse(new ByteArrayInputStream((responseBytes)));
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity", noticeManage);
            bundle.putString("title", "系统消息");
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {

        }
    };


}
