/*
 * Binds Cms articles from the inherited _data list into list_cel_info rows, showing title, source,
 * author and a formatted publish date.
 */
package com.solveno.ewgt.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.model.Cms;
import com.solveno.ewgt.app.utils.DateUtil;

public class NewsAdapter extends ListBaseAdapter {

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Reuse depends on the ViewHolder tag set just below; a recycled view without a tag is
		// replaced by a fresh inflation.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.list_cel_info, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		Cms item = (Cms) _data.get(position);
		vh.title.setText(item.getTitle());
		vh.author.setText(item.getUserName());
		vh.sclass.setText(item.getSourceName());
		vh.pubdate.setText(DateUtil.getFormatTime(item.getPubDate()));
		return convertView;
	}

	class ViewHolder {
		public TextView title, author, pubdate, sclass;

		/**
		 * Field names differ from the view ids: sclass holds the source name in tv_left_val,
		 * author goes in tv_center and pubdate in tv_right_val.
		 */
		public ViewHolder(View view) {
			title = (TextView) view.findViewById(R.id.tv_title);
			sclass = (TextView) view.findViewById(R.id.tv_left_val);
			author = (TextView) view.findViewById(R.id.tv_center);
			pubdate = (TextView) view.findViewById(R.id.tv_right_val);
		}
	}
}
