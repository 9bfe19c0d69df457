/*
 * Paged list fragment: pull-down, the first load and a tap on the error layout restart at page 1
 * with STATE_REFRESH, while pull-up moves to the next page with STATE_LOADMORE; each then calls
 * the subclass's sendRequestData. Replies reach the shared mHandler, which runs parseList, caches
 * the page under a page-specific key unless isSearch is set, and passes it to onLoadData. On a
 * parse error or network failure the cached copy of that same page is shown instead; without one,
 * a load-more steps the page back and the error layout appears if the list is empty. mCurrentPage,
 * mState and isSearch are shared between the pull listener and the handler.
 */
package com.solveno.ewgt.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.api.BaseApi;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.ui.EmptyLayout;
import com.solveno.ewgt.app.utils.CacheManager;

import org.apache.http.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

/**
 * 分页列表基类：下拉刷新、上拉加载下一页；每页结果存入缓存，请求失败时读缓存显示。
 * 子类提供适配器、请求、解析和缓存键前缀。
 */
public abstract class BaseListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/** mState 取值 */
	public static final int STATE_NONE = 0;
	/**
	 * Set just before each request and reset to STATE_NONE once a reply is shown or fails;
	 * onFailure reads it to undo a failed page step.
	 */
	public static final int STATE_REFRESH = 1;
	public static final int STATE_LOADMORE = 2;

	/** 列表（内部 ListView 有一个头，条目位置要减 1） */
	protected PullToRefreshListView mListView;
	/**
	 * Created once by getListAdapter and kept while the fragment lives, so a recreated view can
	 * reattach existing rows without a new request.
	 */
	protected ListBaseAdapter mAdapter;
	protected EmptyLayout mErrorLayout;
	/** 当前页，从 1 开始 */
	protected int mCurrentPage = 1;
	protected int mCatalog;
	/** 服务器返回的总条数，子类在 parseList 中设置；0 表示未知 */
	protected int total;
	/** 当前请求是否为搜索（搜索结果不写缓存） */
	protected boolean isSearch = false;

	/**
	 * The layout must contain R.id.listview as a PullToRefreshListView and R.id.error_layout as an
	 * EmptyLayout, since initViews casts both.
	 */
	protected int getLayoutRes() {
		return R.layout.base_list_fragment;
	}

	protected abstract ListBaseAdapter getListAdapter();

	protected abstract void sendRequestData();

	/** 缓存键前缀 */
	protected abstract String getCacheKeyPrefix();

	/** 解析服务器返回的一页数据 */
	protected abstract ListEntity parseList(InputStream is) throws Exception;

	/** 把缓存读出的对象转成一页数据 */
	protected abstract ListEntity readList(Serializable seri);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayoutInflater = inflater;
		// attachToRoot is false; the container adds the view itself.
		View view = inflater.inflate(getLayoutRes(), container, false);
		initViews(view);
		return view;
	}

	/**
	 * 初始化列表；第一次（没有数据时）请求第一页
	 */
	protected void initViews(View view) {
		mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mCurrentPage = 1;
				mState = STATE_REFRESH;
				sendRequestData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page advances before the request; onFailure undoes it when no cached page
				// can be shown.
				mCurrentPage++;
				mState = STATE_LOADMORE;
				sendRequestData();
			}
		});
		// A view recreated while the adapter still has data reuses it and hides the loading layout
		// instead of requesting page 1 again.
		if (mAdapter != null && mAdapter.getDataSize() > 0) {
			mListView.setAdapter(mAdapter);
			mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		} else {
			mAdapter = getListAdapter();
			mListView.setAdapter(mAdapter);
			refresh();
		}
	}

	/** 从第一页重新加载 */
	private void refresh() {
		mCurrentPage = 1;
		mState = STATE_REFRESH;
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		sendRequestData();
	}

	/**
	 * 普通（非搜索）请求前调用
	 */
	protected void initSearchState() {
		isSearch = false;
	}

	/**
	 * 搜索：从第一页重新请求
	 */
	public void sendRequestDataSearch(Bundle bundle) {
		// With isSearch set, replies are neither written to nor read from the cache.
		mCurrentPage = 1;
		isSearch = true;
		mState = STATE_REFRESH;
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		sendRequestData();
	}

	/** 每个列表一个缓存键：前缀 + 类名 + 页码 */
	private String getCacheKey() {
		// Example: prefix "news_", class NewsFragment, page 2 gives "news_NewsFragment_2", so a
		// failed page-2 request falls back to page 2's own cached copy.
		return getCacheKeyPrefix() + getClass().getSimpleName() + "_" + mCurrentPage;
	}

	protected AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
			// A reply arriving after detachment is dropped, since the cache and the views both
			// need the activity.
			if (getActivity() == null) {
				return;
			}
			ListEntity list;
			try {
				list = parseList(new ByteArrayInputStream(responseBytes));
			} catch (Exception e) {
				e.printStackTrace();
				// A reply that cannot be parsed is handled like a network failure, so the cached
				// page can stand in.
				onFailure(statusCode, headers, responseBytes, e);
				return;
			}
			if (list != null && !isSearch) {
				CacheManager.saveObject(getActivity(), list, getCacheKey());
			}
			// list may be null here; onLoadData then treats it as an empty page.
			onLoadData(list);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
			if (getActivity() == null) {
				return;
			}
			ListEntity list = null;
			if (!isSearch) {
				Serializable seri = CacheManager.readObject(getActivity(), getCacheKey());
				if (seri != null) {
					list = readList(seri);
				}
			}
			// A cached page is shown exactly as a fresh reply would be, including the hasMore
			// decision.
			if (list != null) {
				onLoadData(list);
				return;
			}
			// Only a failed load-more steps back: page 3 failing without cache returns to 2, so
			// the next pull-up asks for 3 again; a refresh stays on page 1.
			if (mState == STATE_LOADMORE) {
				mCurrentPage--;
			}
			mState = STATE_NONE;
			mListView.onRefreshComplete();
			// Rows already shown stay visible; the error layout covers the list only when it is
			// empty.
			mErrorLayout.setErrorType(mAdapter.getDataSize() == 0 ? EmptyLayout.NETWORK_ERROR
					: EmptyLayout.HIDE_LAYOUT);
		}
	};

	/**
	 * 显示一页数据：第一页替换原有数据，之后的页追加；没有下一页时关闭上拉加载
	 */
	private void onLoadData(ListEntity list) {
		List<?> data = list == null ? null : list.getList();
		// Page 1 replaces the rows, later pages append; a cached page 1 also clears first.
		if (mCurrentPage == 1) {
			mAdapter.clear();
		}
		mAdapter.addData(data);
		int size = data == null ? 0 : data.size();
		// With a known total of 25: after page 1 shows 20 rows, 20 < 25 so more pages exist; after
		// page 2 adds 5, 25 is not below 25 and pull-up stops. With total 0, a page of at least
		// DEF_PAGE_SIZE rows is taken to mean another page may follow.
		boolean hasMore = total > 0 ? mAdapter.getDataSize() < total : size >= BaseApi.DEF_PAGE_SIZE;
		mState = STATE_NONE;
		mListView.onRefreshComplete();
		// BOTH enables pull-up loading; PULL_FROM_START leaves only pull-down refresh.
		mListView.setMode(hasMore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
		mErrorLayout.setErrorType(mAdapter.getDataSize() == 0 ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
	}

	/**
	 * Empty default, so subclasses override it only when rows react to clicks.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
