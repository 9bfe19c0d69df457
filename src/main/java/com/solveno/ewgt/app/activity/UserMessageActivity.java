/*
 * Shows the logged-in user's account details, read from AppContext's login info. The user type
 * decides the name source: a personal name for "PERS01" and getSsdwName for "CORP01". Login id,
 * email and phone fill the other fields.
 */
package com.solveno.ewgt.app.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseActivity;

import org.apache.commons.lang3.StringUtils;

/**
 * 用户信息
 */
public class UserMessageActivity extends BaseActivity {
    private ImageView userPng;
    private TextView userType;
    private TextView userName;
    private TextView userNum;
    private TextView userPhone;
    private TextView userEmil;
    @Override
    protected int getLayoutId() {
        return R.layout.usermessage_activity;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setActionBarTitle("账户信息");
        userPng= (ImageView) findViewById(R.id.user_png);
        userName= (TextView) findViewById(R.id.user_name);
        userNum= (TextView) findViewById(R.id.user_num);
        userEmil= (TextView) findViewById(R.id.user_emil);
        userPhone= (TextView) findViewById(R.id.user_phone);
        // Types other than "PERS01" and "CORP01" leave every field as laid out. The image view is
        // looked up but not filled here.
        if(StringUtils.equals(AppContext.instance().getLoginInfo().getUserType(),"PERS01")){
            userName.setText(AppContext.instance().getLoginInfo().getName());
            userNum.setText(AppContext.instance().getLoginInfo().getLoginId());
            userEmil.setText(AppContext.instance().getLoginInfo().getEmail());
            userPhone.setText(AppContext.instance().getLoginInfo().getCellphone());
        }else if(StringUtils.equals(AppContext.instance().getLoginInfo().getUserType(),"CORP01")){
            // Only the name source differs from the personal branch; the other three fields come
            // from the same getters.
            userName.setText(AppContext.instance().getLoginInfo().getSsdwName());
            userNum.setText(AppContext.instance().getLoginInfo().getLoginId());//用户名
            userEmil.setText(AppContext.instance().getLoginInfo().getEmail());//邮箱
            userPhone.setText(AppContext.instance().getLoginInfo().getCellphone());//手机
        }
    }
}
