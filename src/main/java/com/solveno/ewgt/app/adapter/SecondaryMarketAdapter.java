/*
 * Supplies rows built from the list_cel_info layout, inflating a view only when no view carrying a
 * holder tag is offered for reuse. The title text view and the two value text views are looked up
 * once per inflation through a ViewHolder.
 */
package com.solveno.ewgt.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solveno.ewgt.app.R;

public class SecondaryMarketAdapter extends ListBaseAdapter {

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		SecondaryMarketAdapter.ViewHolder vh = null;
		// A convertView without a tag is replaced rather than reused, since the cast below relies
		// on the tag being this class's holder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.list_cel_info, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();// 获得ViewHolder对象
		}

		return convertView;
	}

	class ViewHolder {
		public TextView companyName;
		public TextView companyAddress;
		public TextView companyBoss;
		public TextView companyBossTel;

		public ViewHolder(View view) {
			companyName = (TextView) view.findViewById(R.id.tv_title);
			companyAddress = (TextView) view.findViewById(R.id.tv_left_val);
			companyBossTel = (TextView) view.findViewById(R.id.tv_right_val);
		}
	}
}
