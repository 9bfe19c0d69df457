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
		// The address goes into tv_center, and the contact phone into tv_left_val.
		vh.title.setText(item.getComName());
		vh.author.setText(item.getAddress());
		vh.sclass.setText(item.getContactTel());
		// The creation date passes through DateUtil.getFormatTime before it is shown.
		vh.pubdate.setText(DateUtil.getFormatTime(item.getCreateDate()));
		return convertView;
	}

	class ViewHolder {
		public TextView title;
		public TextView sclass;
		public TextView author;
		public TextView pubdate;

		public ViewHolder(View view) {
			title = (TextView) view.findViewById(R.id.tv_title);
			sclass = (TextView) view.findViewById(R.id.tv_left_val);
			author = (TextView) view.findViewById(R.id.tv_center);
			pubdate = (TextView) view.findViewById(R.id.tv_right_val);
		}
	}

}
