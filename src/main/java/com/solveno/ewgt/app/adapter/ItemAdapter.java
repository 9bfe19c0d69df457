/*
 * Renders NoticeManage entries from the inherited _data list into the same info_item layout as
 * InfoAdapter, showing each notice's title and send date.
 */
package com.solveno.ewgt.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.model.NoticeManage;

public class ItemAdapter extends ListBaseAdapter {
	NoticeManage item=new NoticeManage();
	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView==null || convertView.getTag()==null){
			convertView=getLayoutInflater(parent.getContext()).inflate(R.layout.info_item, null);
			vh=new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder)convertView.getTag();
		}
		// Each _data element must be a NoticeManage or this cast throws ClassCastException; the
		// item field is overwritten on every call, so it holds only the last row bound.
		item=(NoticeManage) _data.get(position);
		vh.title.setText(item.getTitle());
		vh.sendDate.setText(item.getSendDate());
		return convertView;
	}

	class ViewHolder {
		public  TextView title,sendDate;
		public ViewHolder(View view){
			title=(TextView) view.findViewById(R.id.tv_info_title);
			sendDate=(TextView) view.findViewById(R.id.tv_info_time);
		}
	}
}
