/*
 * Displays one system notice passed in by the caller, filling four text views with the title, send
 * date, creator name and content of a NoticeManage object.
 */
package com.solveno.ewgt.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.model.NoticeManage;

public class InfoContentActivity extends BaseActivity {

	private TextView title;
	private TextView time;
	private TextView createname;
	private TextView content;

	@Override
	protected int getLayoutId() {
		return R.layout.info_content;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);

		// The title is set from a literal string here, as this class does not override
		// getActionBarTitle.
		setActionBarTitle("系统消息");

		final Intent intent = getIntent();
		// The starting intent must carry extras with a NoticeManage under the key noticeManage;
		// every text view below is filled from that object.
		NoticeManage noticeManage = (NoticeManage) intent.getExtras()
				.getSerializable("noticeManage");

		title = (TextView) findViewById(R.id.tv_title);
		time = (TextView) findViewById(R.id.tv_time);
		createname = (TextView) findViewById(R.id.tv_createname);
		content = (TextView) findViewById(R.id.tv_content);

		title.setText(noticeManage.getTitle());
		time.setText(noticeManage.getSendDate());
		createname.setText(noticeManage.getCreaterName());
		content.setText(noticeManage.getContent());
	}

}
