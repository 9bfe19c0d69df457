/*
 * Corporate user's center screen: shows the logged-in unit name and sends four tappable rows to
 * other screens. The layout is inflated once and kept in rootView. Later onCreateView calls only
 * refresh the name and detach the kept view from its old parent. The company-info row first
 * fetches the company using the login's getSsdw(), and opens CompanyActivity only when the reply
 * has been parsed.
 */
package com.solveno.ewgt.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.solveno.ewgt.app.MainActivity;
import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.activity.CompanyActivity;
import com.solveno.ewgt.app.activity.CorporateFavoriteActivity;
import com.solveno.ewgt.app.activity.CorporateInterActicity;
import com.solveno.ewgt.app.activity.MyComJobActivity;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseFragment;
import com.solveno.ewgt.app.model.Companies;
import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

public class CorporateCenterFragment extends BaseFragment {
	/** 整个布局 */
	private View rootView;
	/**
	 * Created in initView. The else branch in onCreateView can use it because a non-null rootView
	 * means initView has already run.
	 */
	private AQuery aQuery;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first call inflates and binds the views; later calls reuse the same view tree and
		// re-read the unit name, which may have changed since.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.corporatecenter_fragment,
					container, false);
			initView(rootView);
		} else {
			aQuery.id(R.id.pers_cent_username).text(
					AppContext.instance().getLoginInfo().getSsdwName());
		}
		// A View can have only one parent, so the kept view is removed from its old container
		// before it is returned for reattachment.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void initView(View rootView) {
		aQuery = new AQuery(getActivity(), rootView);
		aQuery.id(R.id.pers_cent_username).text(
				AppContext.instance().getLoginInfo().getSsdwName());
		// clicked(this) sends each row's taps to onClick below.
		aQuery.id(R.id.rel_wdzp).clicked(this);
		aQuery.id(R.id.rel_msyq).clicked(this);
		aQuery.id(R.id.rel_wdsc).clicked(this);
		aQuery.id(R.id.rel_qyxx).clicked(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_wdzp:
			startActivity(new Intent(getActivity(), MyComJobActivity.class));
			break;
		case R.id.rel_msyq:
			Intent mysqIntent = new Intent(getActivity(),
					CorporateInterActicity.class);
			startActivity(mysqIntent);
			break;
		case R.id.rel_wdsc:
			Intent wdscIntent = new Intent(getActivity(),
					CorporateFavoriteActivity.class);
			startActivity(wdscIntent);
			// 我的收藏
			break;
		case R.id.rel_qyxx:
			// Nothing opens at once; CompanyActivity starts only from companyHandler, once the
			// reply arrives.
			HomeApi.getCompany(AppContext.instance().getLoginInfo().getSsdw(),
					companyHandler);
			// 企业信息
			break;
		default:
			break;
		}
	}

	AsyncHttpResponseHandler companyHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			try {
				Gson gson = new Gson();
				String reply = FileUtils.readInStream(new ByteArrayInputStream(
						responseBody));
				// JacksonUtil pulls the "comp" entry out as JSON text, Gson binds it to Companies,
				// and the result is passed to CompanyActivity under the "company" extra.
				String jsonStr = JacksonUtil.jsonToString(reply, "comp");
				Companies company = gson.fromJson(jsonStr, Companies.class);
				Intent intent = new Intent();
				intent.putExtra("company", company);
				intent.setClass(getActivity(), CompanyActivity.class);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				// Any parse or start failure is routed to onFailure, so the user sees the same
				// toast as for a failed request.
				onFailure(statusCode, headers, responseBody, e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			com.solveno.ewgt.app.utils.T.showShort(getActivity(), "获取企业信息失败");
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The cast assumes the host activity is MainActivity.
		MainActivity activity = (MainActivity) getActivity();
		// Only request code 200 with RESULT_OK switches to the home tab and calls Resume; other
		// results are ignored.
		if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
			activity.showHomeTab();
			activity.Resume();

		}
	}
}
