/*
 * Shows a paged, cached list of CMS news items for one column chosen by the type and subType
 * arguments, with an optional keyword search. Tapping an item of type "jycypx" asks for
 * confirmation, then downloads its file into the wget folder on external storage and reports
 * progress in a notification through stringResultCallback. Tapping any other item opens the news
 * detail page. The click handler sets manager and notif before starting the download, and the
 * callback updates them afterwards.
 */
package com.solveno.ewgt.app.fragment;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RemoteViews;

import com.solveno.ewgt.app.MainActivity;
import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.adapter.NewsAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.model.Cms;
import com.solveno.ewgt.app.model.ListCms;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.okhttp.callback.ResultCallBack;
import com.solveno.ewgt.app.okhttp.request.OkHttpRequest;
import com.solveno.ewgt.app.ui.EmptyLayout;
import com.solveno.ewgt.app.ui.ShowConfirmDialog;
import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.UIHelper;
import com.squareup.okhttp.Request;

import java.io.InputStream;
import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

/**
 * 新闻列表
 */
public class NewsFragment extends BaseListFragment {
    private boolean isfavorite;
    protected static final String TAG = NewsFragment.class.getSimpleName();
    /**
     * Base address for downloads, read from the system property ewgt.download, with a built-in
     * default.
     */
    protected static final String DOWNLOAD_URL = System.getProperty("ewgt.download", "http://www.kmjy.gov.cn");
    protected static final String CACHE_KEY_PREFIX = "news_list_";
    private String title;
    private String type;
    private String subType;
    /**
     * Kept across page loads until onDestroyView resets it, so later pages of a search stay
     * filtered.
     */
    private String searchVal = "";
    private NotificationManager manager;
    private Notification notif;

    /**
     * Every update rewrites the same notification, id 0, with new text and progress.
     */
    private ResultCallBack<String> stringResultCallback = new MyResultCallback<String>() {

        @Override
        public void onError(Request request, Exception e) {
            Log.e("TAG", "onError , e = " + e.getMessage());
            notif.contentView.setTextViewText(R.id.content_view_text1, "下载失败");
            manager.notify(0, notif);
        }

        @Override
        public void onResponse(String response) {
            Log.e("TAG", "onResponse , response = " + response);
            notif.contentView.setTextViewText(R.id.content_view_text1, "下载完成");
            notif.contentView.setProgressBar(R.id.content_view_progress, 100, 100, false);
            manager.notify(0, notif);
        }

        @Override
        public void inProgress(float progress) {
            // Progress comes as a fraction: 0.5 shows "50.0%" and sets the bar to 50 of 100.
            notif.contentView.setTextViewText(R.id.content_view_text1, progress * 100  + "%");
            notif.contentView.setProgressBar(R.id.content_view_progress, 100, (int) (progress * 100), false);
            manager.notify(0, notif);
        }
    };

    public abstract class MyResultCallback<T> extends ResultCallBack<T>{

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
        }

        @Override
        public void onAfter() {
            super.onAfter();
        }
    }

    private void showDialog() {
    }

    /**
     * Makes a title usable as a single file name: each slash, backslash and NUL becomes an
     * underscore, so "a/b" becomes "a_b", and a name of exactly "." or ".." becomes "_" or "__". A
     * null title gives null.
     */
    private static String toFileName(String title) {
        if (title == null) {
            return null;
        }
        String name = title.replace('/', '_').replace('\\', '_').replace('\0', '_');
        if (name.equals(".") || name.equals("..")) {
            name = name.replace('.', '_');
        }
        return name;
    }


    @Override
    protected ListBaseAdapter getListAdapter() {
        return new NewsAdapter();
    }

    @Override
    protected String getCacheKeyPrefix() {
        // 每个栏目一个缓存
        return CACHE_KEY_PREFIX + type + "_" + subType + "_";
    }

    @Override
    protected ListEntity parseList(InputStream is) throws Exception {
        return ListCms.parse(is);
    }

    @Override
    protected ListEntity readList(Serializable seri) {
        return (ListEntity) seri;
    }

    @Override
    protected void sendRequestData() {
        // The column fields are read from the arguments on every request, before the query is
        // sent.
        initSearchState();
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        subType = bundle.getString("subType");
        title = bundle.getString("title");
        isfavorite = bundle.getBoolean("isfavorite");
        // searchVal is still sent here, so paging after a search keeps its filter.
        HomeApi.getCmsList(mCurrentPage, type, subType, searchVal, mHandler);
    }

    @Override
    public void sendRequestDataSearch(Bundle bundle) {
        // A search restarts at page 1 in refresh state and reuses the type and subType read by the
        // last sendRequestData.
        mCurrentPage = 1;
        isSearch = true;
        mState = STATE_REFRESH;
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        searchVal = bundle.getString("searchVal");
        HomeApi.getCmsList(mCurrentPage, type, subType, searchVal, mHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击头部、底部栏无效
        final Cms cms = (Cms) mAdapter.getItem(position - 1);
        if (cms == null)
            return;
        // Only items of this type are files to download; all other items open as articles.
        if (StringUtils.equals(cms.getType(), "jycypx")) {
            ShowConfirmDialog showConfirmDialog = new ShowConfirmDialog(getActivity());
            showConfirmDialog.setTitle(String.format("文件保存于:%s,确认下载该文件吗?", Environment.getExternalStorageDirectory() + "/wget"));
            showConfirmDialog.setClickLinster(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmDialog.dismiss();
                    // Checked after the dialog is confirmed, so a missing SD card only shows a
                    // toast and starts nothing.
                    if (!FileUtils.checkSaveLocationExists()) {
                        AppContext.showToastShort("没有挂载SD卡,无法下载");
                        return;
                    }
                    Intent notificationIntent = new Intent(getActivity(), MainActivity.class);
                    PendingIntent intent = PendingIntent.getActivity(getActivity(), 0, notificationIntent, 0);
                    manager = (NotificationManager) getActivity().getSystemService(getActivity().NOTIFICATION_SERVICE);

                    notif = new Notification();

                    notif.icon = R.drawable.icon;
                    notif.tickerText = String.format("下载文件:%s", cms.getTitle());
                    RemoteViews contentView = new RemoteViews(getActivity().getPackageName(), R.layout.noti_view);
                    notif.contentView = contentView;
                    notif.contentIntent = intent;
                    // The notification is shown with an empty custom view before the request, and
                    // the callback fills it in later.
                    manager.notify(0, notif);
                    // Item URLs are paths relative to the download site address (setting ewgt.download).
                    String url = String.format("%s%s", DOWNLOAD_URL, cms.getUrl());
                    try {
                        String saveDir = Environment.getExternalStorageDirectory() + "/wget";
                        // The save folder is created if needed before the download writes into it.
                        if (!FileUtils.checkFilePathExists(saveDir)) {
                            FileUtils.createDirectory("/wget");
                        }
                        // The file is saved under the item's title, made safe by toFileName.
                        new OkHttpRequest.Builder().url(url).destFileDir(saveDir).destFileName(toFileName(cms.getTitle())).download(stringResultCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // the download did not start: the notice says it failed
                        stringResultCallback.onError(null, e);
                    }
                }
            });
            showConfirmDialog.show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity", cms);
            bundle.putString("title", title);
            bundle.putBoolean("isfavorite", isfavorite);
            UIHelper.showSimpleBack(getActivity(), SimpleBackPage.NEWSDETAIL, bundle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the search so a recreated view lists the column unfiltered.
        searchVal = "";
    }
}
