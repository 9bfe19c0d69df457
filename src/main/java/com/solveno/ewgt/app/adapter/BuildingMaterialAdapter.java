/*
 * Inflates and recycles list_cel_info rows through a tagged ViewHolder. getRealView binds no item
 * data, so rows show the layout's own content.
 */
package com.solveno.ewgt.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solveno.ewgt.app.R;

public class BuildingMaterialAdapter extends ListBaseAdapter {

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.list_cel_info, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}
		return convertView;
	}

	/**
	 * Created once per inflated row and stored as its tag; it looks up the title view and the left
	 * and right value views.
	 */
	class ViewHolder{
		public TextView companyName; //公司名  
		public TextView companyAddress;//  地址 
		public TextView companyBossTel;// 老板电话
		public TextView companyBoss;//联系人
		
		public ViewHolder(View view) {
			companyName = (TextView) view.findViewById(R.id.tv_title);
			companyAddress = (TextView) view.findViewById(R.id.tv_left_val);
			companyBossTel = (TextView) view.findViewById(R.id.tv_right_val);
		}
	}
}
