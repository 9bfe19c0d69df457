/*
 * Shows a list of strings and returns the tapped one to the caller. The caller passes a
 * string-array resource id in the "item" extra; init loads that array into a ListBaseAdapter that
 * draws each entry with the city_item layout. onItemClick sends the tapped entry back under "back"
 * and finishes.
 */
package com.solveno.ewgt.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	
	private List<String> list=new ArrayList<String>();
	/**
	 * This value is 0, the same as Activity.RESULT_CANCELED, so callers must look for the "back"
	 * extra instead of expecting RESULT_OK.
	 */
	public static final int RESULT_CODE=0;
	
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
		return R.string.activi_title_choose;
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_choose;
	}
	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		Intent intent = getIntent();
		// The "item" extra is required: with no extras, getExtras() returns null and this line
		// throws.
		int	itemid = intent.getExtras().getInt("item");
		final TextView actionbar_save=(TextView)findViewById(R.id.actionbar_save);
		final View btn_back=findViewById(R.id.btn_back);
		ListView chooseCon =(ListView)findViewById(R.id.resume_choose_list);
		
		// The same list fills the adapter and answers onItemClick, so a clicked position maps
		// straight to its string.
		list = Arrays.asList(getResources().getStringArray(itemid));		
		ListBaseAdapter baseAdapter =new ListBaseAdapter() {
			
			@Override
			protected View getRealView(int position, View convertView,
					ViewGroup parent) {
				ViewHolder viewHolder=ViewHolder.get(parent.getContext(), convertView, parent, R.layout.city_item, position);
				 String item=_data.get(position).toString();
				viewHolder.setText(R.id.city_item_text, item);
				return viewHolder.getConvertView();
			}
		};
		baseAdapter.addData(list);
		chooseCon.setAdapter(baseAdapter);
		chooseCon.setOnItemClickListener(this);
		// The action bar save button is hidden because tapping an item already returns the choice.
		actionbar_save.setVisibility(View.GONE);
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent();
		intent.putExtra("back", list.get(position));
		setResult(RESULT_CODE,intent);
		finish();
		
	}

}
