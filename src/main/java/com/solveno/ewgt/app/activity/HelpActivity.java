/*
 * Loads the list of help menu entries and opens the matching help page when one is tapped. With a
 * network connection, the menu is fetched through HomeApi into mHandler, which parses the JSON,
 * fills the adapter and saves a copy to the cache in the background. Offline, or when the request
 * or parsing fails, CacheTask reads that saved copy instead. The empty layout switches between
 * loading, hidden and network error states and retries on tap. helpMenus is shared by both load
 * paths and by item clicks.
 */
package com.solveno.ewgt.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.androidquery.AQuery;
import com.google.gson.reflect.TypeToken;
import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.base.ViewHolder;
import com.solveno.ewgt.app.model.HelpList;
import com.solveno.ewgt.app.model.HelpMenu;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.ui.EmptyLayout;
import com.solveno.ewgt.app.utils.CacheManager;
import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 帮助界面
 * 
 */
public class HelpActivity extends BaseActivity implements
		OnItemClickListener {

	/**
	 * Rows behind the list; onItemClick looks up the tapped position here, so this list has to
	 * hold the same rows in the same order as the adapter.
	 */
	private List<HelpMenu> helpMenus = new ArrayList<HelpMenu>();

	private ListBaseAdapter mAdapter;
	private AQuery aq = new AQuery(this);

	private EmptyLayout mErrorLayout;
	/**
	 * One key is used both to write the fetched menu and to read it back when offline or on
	 * failure.
	 */
	protected static final String CACHE_KEY_PREFIX = "help_content";
	/**
	 * Latest cache read, kept so that starting a new read can cancel one still running.
	 */
	private AsyncTask<String, Void, ListEntity> mCacheTask;

	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_help;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.app_help;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);

		aq.id(R.id.actionbar_save).visibility(View.GONE);

		mAdapter = new ListBaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				// Each row reuses the province_item layout and shows only the menu name.
				ViewHolder viewHolder = ViewHolder.get(parent.getContext(),
						convertView, parent, R.layout.province_item, position);
				viewHolder.setText(R.id.province_item_text,
						((HelpMenu) _data.get(position)).getName());

				return viewHolder.getConvertView();
			}
		};

		aq.id(R.id.help_list).adapter(mAdapter).itemClicked(this);

		mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
		mErrorLayout.setOnLayoutClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the error view returns to the loading state and runs the whole request
				// path again.
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				RequestData();
			}
		});
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		RequestData();

	}

	private void RequestData() {

		// Without a connection, no request is made and the cache is read at once.
		if (AppContext.instance().isNetworkConnected()) {
			HomeApi.getMenu(mHandler);
		} else {
			readCachData(CACHE_KEY_PREFIX);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		HelpMenu help = helpMenus.get(position);

		Intent intent = new Intent();
		intent.setClass(this, HelpContentActivity.class);
		intent.putExtra("menuId", help.getId());
		startActivity(intent);

	}

	AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			try {

				// The body is turned into a string and parsed as a JSON array of HelpMenu; any
				// exception here, including one from a null body, goes to onFailure and so to the
				// cache.
				String jsonString = FileUtils
						.readInStream(new ByteArrayInputStream(responseBody));

				helpMenus = JacksonUtil.getObjects(jsonString,
						new TypeToken<List<HelpMenu>>() {
						}.getType());

				// An empty list leaves the adapter untouched but is still cached and still hides
				// the error view.
				if (helpMenus.size() > 0) {
					mAdapter.addData(helpMenus);
				}

				// 保存缓存
				HelpList helpList = new HelpList();
				helpList.setRows(helpMenus);
				new SaveCacheTask(HelpActivity.this, helpList, CACHE_KEY_PREFIX)
						.execute();

				mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

			} catch (Exception e) {
				e.printStackTrace();
				onFailure(statusCode, headers, responseBody, e);
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {

			// Every failure falls back to the cached copy, and whether one exists decides between
			// showing it and showing the network error state.
			readCachData(CACHE_KEY_PREFIX);

		}

	};

	private void readCachData(String cacheKey) {
		// Cancelling the earlier task means only the latest read reaches onPostExecute, since
		// AsyncTask skips onPostExecute for a cancelled task.
		cancelReadCacheTask();
		mCacheTask = new CacheTask(HelpActivity.this)
				.execute(CACHE_KEY_PREFIX);
	}

	/**
	 * 取消异步加载
	 */
	private void cancelReadCacheTask() {
		if (mCacheTask != null) {
			mCacheTask.cancel(true);
			mCacheTask = null;
		}
	}

	/**
	 * 读取缓存资源
	 * 
	 */
	private class CacheTask extends AsyncTask<String, Void, ListEntity> {
		/**
		 * Held weakly so a pending task does not keep the activity alive; get() yields null once
		 * the activity is collected.
		 */
		private WeakReference<Context> mContext;

		public CacheTask(Context context) {
			mContext = new WeakReference<Context>(context);
		}

		@Override
		protected ListEntity doInBackground(String... params) {
			Serializable ser = CacheManager.readObject(mContext.get(),
					params[0]);
			// When nothing is stored under the key, the result is null, which onPostExecute turns
			// into the network error state.
			if (ser == null) {
				return null;
			}
			return (ListEntity) ser;
		}

		@Override
		protected void onPostExecute(ListEntity list) {
			super.onPostExecute(list);
			if (list != null) {
				// Cached rows replace helpMenus so that item clicks index into what was just
				// shown.
				helpMenus = (List<HelpMenu>) list.getList();
				mAdapter.addData(helpMenus);
				mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			} else {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			}
		}
	}

	/**
	 * Writes the fetched menu under the given key off the main thread; the task returns nothing.
	 */
	private class SaveCacheTask extends AsyncTask<Void, Void, Void> {
		private WeakReference<Context> mContext;
		private Serializable seri;
		private String key;

		private SaveCacheTask(Context context, Serializable seri, String key) {
			mContext = new WeakReference<Context>(context);
			this.seri = seri;
			this.key = key;
		}

		@Override
		protected Void doInBackground(Void... params) {
			CacheManager.saveObject(mContext.get(), seri, key);
			return null;
		}
	}

}
