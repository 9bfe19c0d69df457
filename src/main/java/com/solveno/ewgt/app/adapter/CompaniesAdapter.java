/*
 * Shows companies as list rows with name, address, contact phone and formatted creation date,
 * reusing rows through a ViewHolder stored in the view tag.
 */
package com.solveno.ewgt.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.model.Companies;
import com.solveno.ewgt.app.utils.DateUtil;

public class CompaniesAdapter extends ListBaseAdapter {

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

		Companies item = (Companies) _data.get(position);
		vh.title.setText(item.getComName());
		vh.address.setText(item.getAddress());
		vh.phone.setText(item.getContactTel());
		// The raw creation date goes through DateUtil.getFormatTime before it is displayed.
		vh.createDate.setText(DateUtil.getFormatTime(item.getCreateDate()));
		return convertView;
	}

	class ViewHolder {
		public TextView title;
		public TextView phone;
		public TextView address;
		public TextView createDate;

		/**
		 * Maps the list_cel_info ids: tv_left_val shows the phone, tv_center the address and
		 * tv_right_val the creation date.
		 */
		public ViewHolder(View view) {
			title = (TextView) view.findViewById(R.id.tv_title);
			phone = (TextView) view.findViewById(R.id.tv_left_val);
			address = (TextView) view.findViewById(R.id.tv_center);
			createDate = (TextView) view.findViewById(R.id.tv_right_val);
		}
	}

}
