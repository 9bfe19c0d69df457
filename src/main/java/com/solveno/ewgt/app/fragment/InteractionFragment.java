/*
 * Shows the logged-in user's resumes, either as a ResumeFragment list or as a prompt to create the
 * first one. Data flows from requestData through HomeApi to resumeListHandler, then to ParserTask,
 * which parses the list, stores it through SaveCacheTask and hands it to executeOnLoadDataSuccess.
 * With no network, a failed request or a parse error, CacheTask reads the stored list instead, and
 * an empty cache ends in the error layout. rootView is kept across onCreateView calls, and setting
 * it to null forces the next call to inflate and fetch again. A resume saved in ResumeInfoActivity
 * comes back through onActivityResult and is added to the list.
 */
package com.solveno.ewgt.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solveno.ewgt.app.MainActivity;
import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.activity.ResumeInfoActivity;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.model.Base;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.model.Notice;
import com.solveno.ewgt.app.model.Resume;
import com.solveno.ewgt.app.model.ResumeList;
import com.solveno.ewgt.app.model.User;
import com.solveno.ewgt.app.ui.EmptyLayout;
import com.solveno.ewgt.app.utils.CacheManager;
import com.solveno.ewgt.app.utils.T;
import com.solveno.ewgt.app.utils.TDevice;
import com.solveno.ewgt.app.utils.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class InteractionFragment extends Fragment implements View.OnClickListener {
	private Button btn_create;
	private LinearLayout newlinear;
	public static final int REQUEST_LOGIN = 1;
	public static final int REQUEST_ADD = 2;
	private Resume resume;
	private User user = null;
	private Button delQy;
	private EmptyLayout mErrorLayout;
	/**
	 * Holds only the latest cache read; cancelReadCacheTask cancels it before a new one starts.
	 */
	private AsyncTask<String, Void, ListEntity> mCacheTask;
	private ParserTask mParserTask;
	private AppContext appContext = AppContext.instance();
	private View rootView;
	/**
	 * Created again on every onCreateView, so an adapter it built earlier is not carried over to
	 * the new instance.
	 */
	private ResumeFragment resumeFragment;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		resumeFragment = new ResumeFragment();
		MainActivity activity = (MainActivity) getActivity();
		// Registers this fragment as the activity's click target, which is how the action bar's
		// tv_actionbar_save click reaches onClick.
		activity.setOnclicked(this);
		if (appContext.isLogin()) {
			// The first inflation while logged in loads the data. Later calls reuse the view and
			// refetch only when the logged-in uid differs from the one cached in user.
			if (rootView == null) {
				user = appContext.getLoginInfo();
				rootView = inflater.inflate(R.layout.fragment_resume_list,
						container, false);
				initView(rootView);
				requestData();
			} else {
				if(user!=null){
					User newUser = appContext.getLoginInfo();
					if (!StringUtils.equals(user.getUid(), newUser.getUid())) {
						user = appContext.getLoginInfo();
						requestData();
					}
				}else{
					user = appContext.getLoginInfo();
					requestData();
				}
			}
		} else {
			// The view is inflated even when logged out, so onActivityResult can still reach
			// newlinear after login.
			if(rootView==null){
				rootView = inflater.inflate(R.layout.fragment_resume_list,
						container, false);
				initView(rootView);
			}
			GoLogin();
		}
		// A reused rootView may still be attached to the container of an earlier call, and
		// returning a view that has a parent would make the framework fail when it adds the view
		// again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void GoLogin() {
		T.showLong(getActivity(), "请登陆后在使用此功能");
		UIHelper.showLoginActivity(this);
	}

	private void initView(View view) {
		newlinear = (LinearLayout) view.findViewById(R.id.resume_content_h);
		btn_create = (Button) view.findViewById(R.id.resume_btn_create);
		mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
		btn_create.setOnClickListener(this);
		// Retrying from the error layout skips the network check in requestData and always calls
		// the server. It assumes user was set by an earlier login.
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				HomeApi.getResumes(user.getUid(), resumeListHandler);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resume_btn_create:
			// The create button needs a cached user with a non-blank uid, while the action bar
			// path below only checks appContext.isLogin().
			if (user != null) {
				if (StringUtils.isNotBlank(user.getUid())) {
					if (TDevice.hasInternet()) {
						Intent intent = new Intent(getActivity(),
								ResumeInfoActivity.class);
						startActivityForResult(intent, REQUEST_ADD);
					} else {
						T.showShort(getActivity(), "没有网络,无法创建简历");
					}
				}else{
					GoLogin();
				}
			} else {
				GoLogin();
			}
			break;
		case R.id.tv_actionbar_save:
			if (appContext.isLogin()) {
				if (TDevice.hasInternet()) {
					Intent intent = new Intent(getActivity(),
							ResumeInfoActivity.class);
					startActivityForResult(intent, REQUEST_ADD);
				} else {
					T.showShort(getActivity(), "没有网络,无法创建简历");
				}
			} else {
				GoLogin();
			}
			break;
		default:
			// Any other view opens the editor without a request code, so its result never reaches
			// onActivityResult.
			Intent intent = new Intent(getActivity(), ResumeInfoActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		MainActivity mainActivity = (MainActivity) getActivity();
		switch (requestCode) {
		case REQUEST_ADD:
			// Only a saved resume changes the screen; backing out without saving leaves it as is.
			if (resultCode != ResumeInfoFragment.RESULT_CODE) {
				break;
			}
			// If the child fragment already has an adapter, the returned resume is appended to it.
			// Otherwise the fragment is attached and builds its list itself.
			if (resumeFragment != null) {
				if (resumeFragment.checkAdapter()) {
					if (data != null) {
						setResume(data);
						resumeFragment.addItem(resume);
					}
				} else {
					getFragmentManager().beginTransaction()
							.replace(R.id.resume_conent_list, resumeFragment)
							.commit();
				}
			}
			if (newlinear.getVisibility() != View.GONE) {
				newlinear.setVisibility(View.GONE);
			}
			break;
		// When the request code is 100, a user now logged in gets the action bar set and a resume
		// fetch, and a user still logged out is sent back to the home tab.
		case 100:
			if (appContext.isLogin()) {
				user = appContext.getLoginInfo();
				mainActivity.setActionBarView(true);
				HomeApi.getResumes(user.getUid(), resumeListHandler);
			} else {
				mainActivity.showHomeTab();
			}
			break;
		}
	}

	/**
	 * Parses a single Resume from the response and opens the resume info screen with it under the
	 * "resume" key. A parse exception is sent to onFailure, which only shows a toast.
	 */
	AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			try {
				resume = Resume.parse(new ByteArrayInputStream(responseBody));
				Bundle bundle = new Bundle();
				bundle.putSerializable("resume", resume);
				UIHelper.showResumeInfoActivity(InteractionFragment.this,
						bundle);
			} catch (Exception e) {
				e.printStackTrace();
				onFailure(statusCode, headers, responseBody, e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			T.showShort(getActivity(), "创建简历失败,请稍候再试");
		}
	};

	/**
	 * Leaves the current resume unchanged when the intent has no "resume" extra, so addItem would
	 * then receive the previous value.
	 */
	public void setResume(Intent data) {
		if (data.hasExtra("resume")) {
			resume = (Resume) data.getSerializableExtra("resume");
		}
	}

	/**
	 * 发送请求获取简历
	 */
	private void requestData() {
		if (TDevice.hasInternet()) {
			HomeApi.getResumes(user.getUid(), resumeListHandler);// 请求服务器获取数据ResumeList
		} else {
			readCachData("resume_count");// 从cache获取数据
		}
	}
	
	/**
	 * 通过缓存获取数据
	 * @param cacheKey
	 */
	private void readCachData(String cacheKey) {
		// Cancelling first keeps an older, slower read from overwriting the result of a newer one.
		// The task reads the entry stored under CACHE_KEY_PREFIX.
		cancelReadCacheTask();
		mCacheTask = new CacheTask(getActivity())
				.execute(new String[] { CACHE_KEY_PREFIX });
	}

	private void cancelReadCacheTask() {
		if (mCacheTask != null) {
			mCacheTask.cancel(true);
			mCacheTask = null;
		}
	}

	AsyncHttpResponseHandler resumeListHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(final int statusCode, final Header[] headers,
				final byte[] responseBody) {
			// isAdded guards both callbacks, because the response can arrive after the fragment
			// has been detached, when getActivity and the fragment manager are no longer usable.
			if (isAdded()) { // 如果添加之后
				executeParserTask(responseBody);// 解析
			}
		}
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			if (isAdded()) { // 如果添加之后
				readCachData(CACHE_KEY_PREFIX);
			}
		}
	};
	private void executeParserTask(byte[] data) {
		cancelParserTask();
		// Shows the loading state during parsing. executeOnLoadDataSuccess later hides it, or
		// executeOnLoadDataError replaces it with the error state.
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		mParserTask = new ParserTask(data);
		mParserTask.execute();
	}

	private void cancelParserTask() {
		if (mParserTask != null) {
			mParserTask.cancel(true);
			mParserTask = null;
		}
	}
	/**
	 * Used as the cache key both for writing in ParserTask and for reading in CacheTask, so the
	 * two sides must share this value.
	 */
	protected static final String CACHE_KEY_PREFIX = "resume_count";
	/**
	 * 解析数据
	 */
	class ParserTask extends AsyncTask<Void, Void, String> {

		private byte[] reponseData;
		private boolean parserError;
		private List<?> list;

		public ParserTask(byte[] data) {
			this.reponseData = data;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				ListEntity data = ResumeList.parse(new ByteArrayInputStream(
						reponseData));
				// Any Notice that comes with the list is broadcast before the list is cached and
				// shown.
				if (data instanceof Base) {
					Base entity = (Base) data;
					Notice notice = entity.getNotice();
					if (notice != null) {
						UIHelper.sendBroadCast(getActivity(), notice);
					}
				}

				// The parsed entity is cached on every successful parse, including an empty list,
				// so offline reads later show the latest server state.
				new SaveCacheTask(getActivity(), data, CACHE_KEY_PREFIX)
						.execute();
				list = data.getList();
			} catch (Exception e) {
				e.printStackTrace();
				// A parse failure does not surface as an error here; onPostExecute falls back to
				// the cached list.
				parserError = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A result that comes while the tab is away is dropped; rootView is cleared so the
			// next onCreateView inflates the view again and refetches.
			if (!isAdded()) {
				rootView = null;
				return;
			}
			if (parserError) {
				readCachData(CACHE_KEY_PREFIX);
			} else {
				executeOnLoadDataSuccess(list);
			}
		}
	}
	/**
	 * With a non-empty list, ResumeFragment is shown and the create prompt hidden. With an empty
	 * list, the create prompt is shown. In both cases the loading state set earlier by
	 * NETWORK_LOADING is cleared with HIDE_LAYOUT. The list may arrive after the activity
	 * saved its state (the app went to the background), so the commit allows that.
	 */
	protected void executeOnLoadDataSuccess(List<?> data) {
		if (data.size() > 0) {
			mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			getFragmentManager().beginTransaction()
					.replace(R.id.resume_conent_list, resumeFragment).commitAllowingStateLoss();
			if (newlinear.getVisibility() != View.GONE) {
				newlinear.setVisibility(View.GONE);
			}
		} else {
			mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			if (newlinear.getVisibility() != View.VISIBLE) {
				newlinear.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Clearing rootView makes the next onCreateView inflate a fresh view and request again. The
	 * error layout's click handler allows a retry right away.
	 */
	protected void executeOnLoadDataError(String error) {
		T.showShort(getActivity(), "网络错误,请检查网络,并连接");
		rootView=null;
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
	}

	/**
	 * 获取数据 缓存
	 */
	private class CacheTask extends AsyncTask<String, Void, ListEntity> {
		private WeakReference<Context> mContext;

		public CacheTask(Context context) {
			this.mContext = new WeakReference<Context>(context);
		}
		@Override
		protected ListEntity doInBackground(String... params) {
			Serializable seri = CacheManager.readObject(mContext.get(),
					params[0]);
			// A missing cache entry yields null, which onPostExecute turns into the network error
			// state.
			if (seri == null) {
				return null;
			} else {
				return (ListEntity) seri;
			}
		}

		@Override
		protected void onPostExecute(ListEntity list) {
			super.onPostExecute(list);
			// As in ParserTask: dropped while the tab is away, refetched when it shows again.
			if (!isAdded()) {
				rootView = null;
				return;
			}
			if (list != null) {
				executeOnLoadDataSuccess(list.getList());
			} else {
				executeOnLoadDataError(null);
			}
		}
	}

	/**
	 * Writes the value to CacheManager on a background thread. It holds the context weakly, so a
	 * context that has already been collected is passed on as null.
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
