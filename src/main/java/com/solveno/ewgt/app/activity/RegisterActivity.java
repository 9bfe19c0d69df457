/*
 * Collects the registration form, checks it locally, then sends a User to the server through
 * HomeApi and reacts to a JSON "success" flag in the reply. Pressing the register button runs
 * prepareForReg (connectivity and non-blank checks). It then runs getUserInfo, which copies the
 * form into the reused user field, and compares the two password entries before any request is
 * made. mHandler closes the wait dialog on either outcome. A true flag finishes the activity,
 * while a false flag keeps it open with focus on the username field.
 */
package com.solveno.ewgt.app.activity;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.model.User;
import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;
import com.solveno.ewgt.app.utils.SimpleTextWatcher;
import com.solveno.ewgt.app.utils.T;
import com.solveno.ewgt.app.utils.TDevice;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class RegisterActivity extends BaseActivity {

	private EditText mUsername;
	private EditText mEmail;
	private EditText mCellphone;
	private EditText mNickName;
	private EditText mPassword;
	private EditText mAPassowrd;
	private TextView mSave;
	private View mIvClearAPassowrd;
	private Button btn_regi;

	/**
	 * Created lazily by getUserInfo and reused on every later attempt, so each press overwrites
	 * the same object's fields instead of building a new one.
	 */
	private User user;

	/**
	 * Shows the clear icon beside the confirm-password field only while it holds non-whitespace
	 * text; typing a single space keeps the icon hidden because isBlank treats it as blank.
	 */
	private TextWatcher mApasswordWatcher = new SimpleTextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
		        int count) {
			mIvClearAPassowrd.setVisibility(StringUtils.isBlank(s) ? View.GONE
			        : View.VISIBLE);
		};
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_register;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		initView();
	}

	/**
	 * The activity itself is the click listener for both the clear icon and the register button,
	 * and onClick dispatches on the view id. The shared action-bar save button is hidden because
	 * this screen has nothing to save.
	 */
	private void initView() {
		mSave = (TextView) findViewById(R.id.actionbar_save);
		mSave.setVisibility(View.GONE);
		mUsername = (EditText) findViewById(R.id.et_regi_username);
		mEmail = (EditText) findViewById(R.id.et_regi_email);
		mCellphone = (EditText) findViewById(R.id.et_regi_cellphone);
		mNickName = (EditText) findViewById(R.id.et_regi_nickname);
		mPassword = (EditText) findViewById(R.id.et_regi_password);
		mAPassowrd = (EditText) findViewById(R.id.et__agin_password);
		mAPassowrd.addTextChangedListener(mApasswordWatcher);
		mIvClearAPassowrd = findViewById(R.id.iv_clear_password_agin);
		mIvClearAPassowrd.setOnClickListener(this);
		btn_regi = (Button) findViewById(R.id.btn_regi);
		btn_regi.setOnClickListener(this);

	}

	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.new_vip_reg;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear_password_agin:
			// Clearing the text also fires mApasswordWatcher, which hides this icon again.
			mAPassowrd.getText().clear();
			mAPassowrd.requestFocus();
			break;

		case R.id.btn_regi:
			// Validation runs first, so user is only filled once every required field is non-blank
			// and the device reports a connection.
			if (prepareForReg()) {
				getUserInfo();
						String passowrd = mPassword.getText().toString();
						String aPassword = mAPassowrd.getText().toString();
						// The match check comes after getUserInfo, so on a mismatch user already
						// holds the new values but no request is sent.
						if (StringUtils.equals(passowrd, aPassword)) {
							showWaitDialog("正在注册");
							// The wait dialog shown above is closed only inside mHandler's
							// callbacks.
							HomeApi.RegisterUser(user, mHandler);
						} else {
							T.showShort(this,
									"两次输入的密码不一致,请重新输入");
							mPassword.requestFocus();
						}
				
			}
			break;

		default:
			break;
		}

	}

	private AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
			hideWaitDialog();
			// The body is read into a string and its "success" value is extracted.
			// Boolean.parseBoolean yields true only for "true" in any letter case, so a missing
			// key or any other value takes the failure branch.
			String success = JacksonUtil.jsonToString(
					FileUtils.readInStream(new ByteArrayInputStream((bytes))), "success");
			boolean result = Boolean.parseBoolean(success);
			if (result) {
				T.showLong(RegisterActivity.this, "注册成功,请登陆");
				finish();
			} else {
				T.showShort(RegisterActivity.this,
						"注册失败,用户名或电子邮箱已经存在");
				mUsername.requestFocus();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] bytes,
				Throwable throwable) {
			hideWaitDialog();
			T.showLong(RegisterActivity.this, "注册失败,请稍候再试");
		}
	};

	/**
	 * Copies every form field into user, including email, which prepareForReg does not check and
	 * so may be sent empty.
	 */
	private void getUserInfo() {
		if (user == null) {
			user = new User();
		}
		user.setEmail(mEmail.getText().toString());
		user.setLoginId(mUsername.getText().toString());
		user.setPwd(mPassword.getText().toString());
		user.setName(mNickName.getText().toString());
		user.setCellphone(mCellphone.getText().toString());
	}

	/**
	 * Checks in a fixed order and stops at the first problem, showing a hint and focusing that
	 * field: connectivity, username, password, cellphone, confirm password, nickname. Returns true
	 * only when every check passes; whether the two passwords match is checked later in onClick.
	 */
	private boolean prepareForReg() {
		if (!TDevice.hasInternet()) {
			AppContext.showToastShort(R.string.tip_no_internet);
			return false;
		}

		String uName = mUsername.getText().toString();
		if (StringUtils.isBlank(uName)) {
			AppContext.showToastShort(R.string.login_hint_username);
			mUsername.requestFocus();
			return false;
		}

		String uPassword = mPassword.getText().toString();
		if (StringUtils.isBlank(uPassword)) {
			AppContext.showToast(R.string.login_hint_password);
			mPassword.requestFocus();
			return false;
		}
		
		String uCellphone = mCellphone.getText().toString();
		if (StringUtils.isBlank(uCellphone)) {
			AppContext.showToast("请输入手机号码");
			mCellphone.requestFocus();
			return false;
		}
		
		String uaPassword = mAPassowrd.getText().toString();
		if (StringUtils.isBlank(uaPassword)) {
			AppContext.showToast("请输入确认密码");
			mAPassowrd.requestFocus();
			return false;
		}
		
		String uNickName = mNickName.getText().toString();
		if (StringUtils.isBlank(uNickName)) {
			AppContext.showToast("请输入用户姓名");
			mNickName.requestFocus();
			return false;
		}
		

		return true;
	}
}
