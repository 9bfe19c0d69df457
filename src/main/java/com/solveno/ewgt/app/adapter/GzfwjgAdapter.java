/*
 * Shows ServiceDep entries as rows with name, address and telephone, reusing inflated rows through
 * a ViewHolder kept in the view tag.
 */
package com.solveno.ewgt.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.model.ServiceDep;

public class GzfwjgAdapter extends ListBaseAdapter {

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.list_gzfwjg_item_info, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}

		// Every item in _data must be a ServiceDep; any other type makes this cast throw
		// ClassCastException.
		ServiceDep item = (ServiceDep) _data.get(position);
		vh.title.setText(item.getName());
		vh.address.setText(item.getAddress());
		vh.call.setText(item.getTelephone());
		return convertView;
	}

	class ViewHolder {
		public TextView title;
		public TextView address;
		public TextView call;

		/**
		 * The views are looked up once, when the row is inflated, so later binds only set their
		 * text.
		 */
		public ViewHolder(View view) {
			title = (TextView) view.findViewById(R.id.tv_title_value);
			address = (TextView) view.findViewById(R.id.tv_address_value);
			call = (TextView) view.findViewById(R.id.tv_call_value);
		}
	}
}
