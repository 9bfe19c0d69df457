/*
 * Lets the logged-in user create a résumé. The create button sends an add request with the current
 * user's id. The reply is parsed into a Resume and passed to ResumeInfoActivity. When that
 * activity returns, this fragment's container is replaced with InteractionFragment.
 */
package com.solveno.ewgt.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.activity.ResumeInfoActivity;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseFragment;
import com.solveno.ewgt.app.model.Resume;
import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.http.Header;

public class NewResumeFragment extends BaseFragment {

	private Button btn_create;
	private Resume resume;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_resume_create, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		btn_create = (Button)view.findViewById(R.id.resume_btn_create);
		btn_create.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resume_btn_create:
			// The user id comes from the login info stored in the app context; only the create
			// button is handled.
			HomeApi.AddResume(AppContext.instance().getLoginInfo().getUid(), mHandler);
			break;
		}
	}
	
	AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBytes) {
			// The whole reply body is read as text and mapped onto Resume with Jackson.
			InputStream inputStream = new ByteArrayInputStream(responseBytes);
			String jsonData = FileUtils.readInStream(inputStream);
			resume = JacksonUtil.jsonToObject(jsonData, Resume.class);
			Intent intent = new Intent();
			intent.setClass(getActivity(), ResumeInfoActivity.class);
			// The created résumé is passed under the key "resume", and the activity is started
			// with request code 1.
			intent.putExtra("resume", resume);
			startActivityForResult(intent, 1);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBytes, Throwable error) {
			
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from the started activity, whatever its request or result code, swaps the
		// container resume_conent_list to a new InteractionFragment.
		getFragmentManager().beginTransaction()
				.replace(R.id.resume_conent_list, new InteractionFragment())
				.commit();
	}


}
