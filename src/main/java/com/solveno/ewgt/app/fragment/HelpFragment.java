/*
 * Shows the HTML help text of one help menu entry: newInstance stores the menu id in the
 * arguments, onCreateView reads it and calls requestData, which shows the loading layout and asks
 * HomeApi for the entry with mHandler. The reply's "content" value is rendered into the TextView,
 * or the no-data or error layout is shown; tapping that layout requests again.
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
import com.solveno.ewgt.app.base.BaseFragment;
import com.solveno.ewgt.app.ui.EmptyLayout;
import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 帮助内容: the help text (HTML, key "content" of the reply) of one help menu entry.
 */
public class HelpFragment extends BaseFragment {

	/**
	 * Argument key for the menu id.
	 */
	public static final String ARGUMENT = "menuId";

	private String mMenuId;
	private TextView mContent;
	private EmptyLayout mErrorLayout;

	public static HelpFragment newInstance(String menuId) {
		Bundle args = new Bundle();
		args.putString(ARGUMENT, menuId);
		HelpFragment fragment = new HelpFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_help, container, false);
		// Arguments must be set, as newInstance does; otherwise getArguments is null here.
		mMenuId = getArguments().getString(ARGUMENT);
		mContent = (TextView) view.findViewById(R.id.tv_help_content);
		mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestData();
			}
		});
		// Requested on every view creation, so returning to the fragment reloads the text.
		requestData();
		return view;
	}

	private void requestData() {
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		HomeApi.getHelpInfo(mMenuId, mHandler);
	}

	private AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
			// The whole body is read as text and only its "content" value is kept.
			String content = JacksonUtil.jsonToString(
					FileUtils.readInStream(new ByteArrayInputStream(bytes)), "content");
			// isBlank covers null, empty and whitespace-only text, all shown as no data.
			if (StringUtils.isBlank(content)) {
				mErrorLayout.setErrorType(EmptyLayout.NODATA);
			} else {
				// Html.fromHtml turns the markup into styled text; only tags the TextView spans
				// support keep their look.
				mContent.setText(Html.fromHtml(content));
				mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] bytes,
				Throwable throwable) {
			// Any failure shows the error layout, whose tap calls requestData again.
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}
	};
}
