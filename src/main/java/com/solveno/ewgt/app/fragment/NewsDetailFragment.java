/*
 * Shows a news or CMS article and lets a logged-in user add or remove it as a favourite.
 * onCreateView reads the arguments, draws the list row's data at once through show, then requests
 * the full article; the detail handler calls show again with the parsed reply. A favourite tap
 * checks login, then adds or removes depending on mFavorited, and mFavoriteHandler flips that flag
 * and the button label only when the reply contains "true".
 */
package com.solveno.ewgt.app.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseFragment;
import com.solveno.ewgt.app.model.Cms;
import com.solveno.ewgt.app.model.InfoFavorite;
import com.solveno.ewgt.app.model.News;
import com.solveno.ewgt.app.utils.DateUtil;
import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.T;
import com.solveno.ewgt.app.utils.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 资讯详情 (SimpleBackPage.NEWSDETAIL). Arguments: "entity" (a Cms, or a News from the
 * NewsAction lists), "title" (the column) and "isfavorite" (the column allows favourites). The
 * list row is shown at once, then the full article is loaded (getCmsDetail, or getnewsDetail for a
 * News) and replaces it.
 */
public class NewsDetailFragment extends BaseFragment {

	/**
	 * The row passed in; its id, title and type are also what the favourite requests send.
	 */
	private Cms mCms;
	/**
	 * Column name, stored as the favourite's type.
	 */
	private String mColumn;
	/**
	 * Starts false and flips only on a successful favourite reply, so the first tap always sends
	 * an add.
	 */
	private boolean mFavorited;

	private TextView mTitle;
	private TextView mSource;
	private TextView mContent;
	private TextView mFavorite;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_detail, container, false);
		Bundle args = getArguments();
		// show dereferences this at once, so the "entity" argument must hold a Cms.
		mCms = (Cms) args.getSerializable("entity");
		mColumn = args.getString("title");
		mTitle = (TextView) view.findViewById(R.id.tv_news_detail_title);
		mSource = (TextView) view.findViewById(R.id.tv_news_detail_source);
		mContent = (TextView) view.findViewById(R.id.tv_news_detail_content);
		mFavorite = (TextView) view.findViewById(R.id.tv_news_detail_favorite);
		// Hidden when the column does not allow favourites.
		mFavorite.setVisibility(args.getBoolean("isfavorite") ? View.VISIBLE : View.GONE);
		mFavorite.setOnClickListener(this);
		show(mCms);
		// For a News the id is sent as an int, so it must be a decimal string such as "42";
		// otherwise parseInt throws.
		if (mCms instanceof News) {
			HomeApi.getnewsDetail(Integer.parseInt(mCms.getId()), mDetailHandler);
		} else {
			HomeApi.getCmsDetail(mCms.getId(), mDetailHandler);
		}
		return view;
	}

	private void show(Cms cms) {
		mTitle.setText(cms.getTitle());
		StringBuilder source = new StringBuilder();
		// Blank parts are skipped and the rest joined by two spaces: no source name, user "admin"
		// and a date give "admin  " plus the formatted date.
		for (String s : new String[] { cms.getSourceName(), cms.getUserName(),
				DateUtil.getFormatTime(cms.getPubDate()) }) {
			if (StringUtils.isNotBlank(s)) {
				source.append(source.length() > 0 ? "  " : "").append(s);
			}
		}
		mSource.setText(source);
		// Title and source are always overwritten, but a null body leaves the current text, so a
		// detail reply without content keeps what is shown.
		if (cms.getContent() != null) {
			mContent.setText(Html.fromHtml(cms.getContent()));
		}
	}

	private AsyncHttpResponseHandler mDetailHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
			Cms detail = Cms.parse(new ByteArrayInputStream(bytes));
			// getView is null once the view is destroyed, so a late reply does not touch the old
			// TextViews.
			if (detail != null && getView() != null) {
				show(detail);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] bytes,
				Throwable throwable) {
			// The list row stays on screen.
		}
	};

	@Override
	public void onClick(View v) {
		// Only the favourite button is handled here.
		if (v.getId() != R.id.tv_news_detail_favorite) {
			return;
		}
		// Without login, the login screen opens and no request is sent.
		if (!AppContext.instance().isLogin()) {
			UIHelper.showLoginActivity(this);
			return;
		}
		if (mFavorited) {
			HomeApi.unfavoritesInfo(AppContext.instance().getLoginUid(), mCms.getId(),
					mFavoriteHandler);
		} else {
			// Filled from the row in mCms, not from the loaded detail.
			InfoFavorite favorite = new InfoFavorite();
			favorite.setCmsId(mCms.getId());
			favorite.setTitle(mCms.getTitle());
			favorite.setTypeCode(mCms.getType());
			favorite.setType(mColumn);
			HomeApi.FavoriteInfo(favorite, mFavoriteHandler);
		}
	}

	/** Adding and removing both answer "true" on success. */
	private AsyncHttpResponseHandler mFavoriteHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
			// Success means the body contains the text true anywhere; any other body is reported
			// as a failure and the state is left unchanged.
			if (!FileUtils.readInStream(new ByteArrayInputStream(bytes)).contains("true")) {
				onFailure(statusCode, headers, bytes, null);
				return;
			}
			// Flipped only after the server agreed, keeping the flag in step with the label.
			mFavorited = !mFavorited;
			mFavorite.setText(mFavorited ? R.string.news_detail_unfavorite
					: R.string.news_detail_favorite);
			T.showShort(getActivity(), mFavorited ? "收藏成功" : "已取消收藏");
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] bytes,
				Throwable throwable) {
			T.showShort(getActivity(), "操作失败,请稍候再试");
		}
	};
}
