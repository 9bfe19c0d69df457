package com.solveno.ewgt.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.api.BaseApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.model.User;
import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;
import com.solveno.ewgt.app.utils.T;
import com.solveno.ewgt.app.utils.TDevice;
import com.solveno.ewgt.app.utils.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 登录: personal (PERS01) and company (CORP01) accounts sign in with user name and password. The
 * server answers with the User; it is kept in AppContext and the screen finishes with RESULT_OK,
 * so the caller (request 100) sees AppContext.isLogin() true.
 */
public class LoginActivity extends BaseActivity {

	private EditText mUsername;
	private EditText mPassword;

	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.login_title;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		findViewById(R.id.actionbar_save).setVisibility(View.GONE);
		mUsername = (EditText) findViewById(R.id.et_login_username);
		mPassword = (EditText) findViewById(R.id.et_login_password);
		findViewById(R.id.btn_login_submit).setOnClickListener(this);
		findViewById(R.id.tv_login_register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login_submit:
			if (prepareForLogin()) {
				showWaitDialog("正在登录");
				BaseApi.userLogin(mUsername.getText().toString().trim(),
						mPassword.getText().toString(), mHandler);
			}
			break;
		case R.id.tv_login_register:
			UIHelper.showRegisterActivity(this);
			break;
		default:
			break;
		}
	}

	/** Connectivity, then user name, then password; the first problem is shown and stops. */
	private boolean prepareForLogin() {
		if (!TDevice.hasInternet()) {
			AppContext.showToastShort(R.string.tip_no_internet);
			return false;
		}
		if (StringUtils.isBlank(mUsername.getText())) {
			AppContext.showToastShort(R.string.login_hint_username);
			mUsername.requestFocus();
			return false;
		}
		if (StringUtils.isBlank(mPassword.getText())) {
			AppContext.showToastShort(R.string.login_hint_password);
			mPassword.requestFocus();
			return false;
		}
		return true;
	}

	private AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
			hideWaitDialog();
			// A known account comes back as the User; anything without a uid is a refusal.
			User user = JacksonUtil.getObject(
					FileUtils.readInStream(new ByteArrayInputStream(bytes)), User.class);
			if (user == null || StringUtils.isBlank(user.getUid())) {
				T.showShort(LoginActivity.this, "登录失败,用户名或密码错误");
				mPassword.requestFocus();
				return;
			}
			AppContext.instance().saveLoginInfo(user);
			// MainActivity starts push only for a user already logged in at launch.
			JPushInterface.init(getApplicationContext());
			JPushInterface.resumePush(getApplicationContext());
			T.showShort(LoginActivity.this, "登录成功");
			setResult(RESULT_OK);
			finish();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] bytes,
				Throwable throwable) {
			hideWaitDialog();
			T.showShort(LoginActivity.this, "登录失败,请稍候再试");
		}
	};
}
