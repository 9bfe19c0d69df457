/*
 * A dialog-style screen for writing an interview invitation. If a CompJob arrives in the "comjob"
 * extra, the text box is filled with a template naming tomorrow's date, the company name and its
 * address. OK returns non-blank text under "back" with RESULT_OK; Cancel finishes without a
 * result.
 */
package com.solveno.ewgt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.model.CompJob;
import com.solveno.ewgt.app.utils.T;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class EditMessageActivity extends Activity implements View.OnClickListener {

	private EditText et_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_message);
		Intent intent=getIntent();
		Calendar calendar=Calendar.getInstance();
		// Adds one day to the current time so the invitation names tomorrow; Calendar rolls the
		// month or year over, so the last day of a month becomes the first of the next.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		Date date=calendar.getTime();
		CompJob job=(CompJob) intent.getSerializableExtra("comjob");
		Button	btn_ok=(Button) findViewById(R.id.ok_button);
		Button btn_cancle=(Button) findViewById(R.id.cancel_button);
		 et_message=(EditText) findViewById(R.id.et_message);
		 if(job!=null){
			 // The three %s are filled in order: the date as year, month and day with Chinese unit
			 // marks, then the company name, then the address.
			 et_message.setText(String.format("您的情况很符合我们公司的要求，邀请您于%s日到%s面试,地址:%s",
					 DateFormatUtils.format(date, "yyyy年MM月dd"),job.getCompanyName(),job.getCompanyAddress()));
		 }
		btn_cancle.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_button:
			Intent intent=new Intent();
			String message=et_message.getText().toString();
			if(StringUtils.isNotBlank(message)){
				intent.putExtra("back", message);
				// A blank message keeps the screen open and shows a prompt
				// instead.
				setResult(RESULT_OK, intent);
				finish();
			}else{
				
				T.showShort(this, "请输入邀请信息");
				
			}
			
			break;
		case R.id.cancel_button:
			// Finishing without setResult gives the caller RESULT_CANCELED.
			finish();
		default:
			break;
		}
		
	}
}
