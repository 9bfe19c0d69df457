/*
 * Renders InfoFavorite entries from the inherited _data list as info_item rows, putting each title
 * and creation date into two TextViews that ViewHolder looks up once per inflated row.
 */
package com.solveno.ewgt.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.model.InfoFavorite;

public class InfoAdapter extends ListBaseAdapter {
	InfoFavorite item=new InfoFavorite();
	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A row is inflated only when no view can be reused or the reused one carries no
		// ViewHolder tag; otherwise the tagged holder saves repeating the findViewById lookups.
		if(convertView==null || convertView.getTag()==null){
			convertView=getLayoutInflater(parent.getContext()).inflate(R.layout.info_item, null);
			vh=new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder)convertView.getTag();
		}
		item=(InfoFavorite) _data.get(position);
		vh.title.setText(item.getTitle());
		vh.createDate.setText(item.getCreateDate());
		return convertView;
	}

	class ViewHolder {
		public  TextView title,createDate;
		public ViewHolder(View view){
			title=(TextView) view.findViewById(R.id.tv_info_title);
			createDate=(TextView) view.findViewById(R.id.tv_info_time);
		}
	}
}
