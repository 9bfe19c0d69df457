/*
 * Lets a logged-in user change their password. The action bar save button is relabelled and starts
 * the flow: it reads the old password and the new one entered twice, checks the new entries on the
 * device, and sends the change through HomeApi.updatePwd with the handler field as callback. The
 * handler reads the response body as a boolean. True logs the user out, clears stored login info
 * and opens the login screen, while false or an error shows a failure toast.
 */
package com.solveno.ewgt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.androidquery.AQuery;
import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.T;
import com.solveno.ewgt.app.utils.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/*修改密码 */
public class UserUpdateActivity extends BaseActivity {

	private AQuery aQuery = new AQuery(this);

	
	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.user_update;
	}
	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);

		setActionBarTitle("修改密码");
		// The shared actionbar_save view is relabelled and routed to this activity's onClick, so
		// the password change starts from the action bar.
		aQuery.id(R.id.actionbar_save).text("修改").clicked(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_save:
			
			 String oldPwd =
			 aQuery.id(R.id.et_old_pwd).getText().toString();
			 String newPwd = aQuery.id(R.id.et_new_pwd).getText().toString();
			 String newPwdd =
			 aQuery.id(R.id.et_new_pwdd).getText().toString();

			// The new password must not be blank and both entries must match; the old one is
			// checked by the server.
			if (StringUtils.isBlank(newPwd)) {
				T.showShort(UserUpdateActivity.this, "请输入新密码");
				aQuery.id(R.id.et_new_pwd).getEditText().requestFocus();
			} else if (StringUtils.equals(newPwd, newPwdd)) {
				// Without a connection nothing is sent and the user only gets a toast.
				if (AppContext.instance().isNetworkConnected()) {
					HomeApi.updatePwd(oldPwd, newPwd, handler);
				} else {
					T.showShort(UserUpdateActivity.this, "无网络,无法修改");
				}
			} else {
				T
						.showLong(UserUpdateActivity.this, "两次输入的密码不一致,重新输入");
				aQuery.id(R.id.et_new_pwd).getEditText().requestFocus();
			}
			break;
		}
	}

	
	/**
	 * Receives the response to the request sent in onClick; a successful body is expected to be
	 * the plain text true or false.
	 */
	AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
			boolean result;
			try {
				String json = FileUtils.readInStream(new ByteArrayInputStream(
						bytes));
				// Boolean.parseBoolean gives true only for "true", ignoring case; any other body,
				// such as a JSON object or empty text, is treated as a wrong old password.
				result = Boolean.parseBoolean(json);
				if (result) {
					T.showLong(UserUpdateActivity.this, "密码修改成功,请重新登陆!");
					// The user is logged out and the stored login info cleared before the login
					// screen is shown.
					AppContext.instance().Logout();
					AppContext.instance().cleanLoginInfo();
					UIHelper.showLoginActivity(UserUpdateActivity.this);
				} else {
					T.showShort(UserUpdateActivity.this,
							"密码修改失败,旧密码错误,核对后在输入");
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Errors while reading or parsing the body are sent to onFailure, so the user sees
				// the generic failure toast.
				onFailure(statusCode, headers, bytes, e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] bytes,
				Throwable throwable) {
			T.showShort(UserUpdateActivity.this, "密码修改失败,请稍候再试");
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 100 is handled: this screen then reports RESULT_OK to its own caller
		// and closes; other codes are ignored.
		switch (requestCode) {
		case 100:
			setResult(Activity.RESULT_OK);
			finish();
			break;
		}
	}

}
