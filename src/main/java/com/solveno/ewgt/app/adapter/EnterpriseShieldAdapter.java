/*
 * Inflates and recycles list_enterprise rows through a tagged ViewHolder without binding item
 * data, so each row shows what the layout defines.
 */
package com.solveno.ewgt.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solveno.ewgt.app.R;

/**
 * ViewHolder模式的Adapter.
 */
public class EnterpriseShieldAdapter extends ListBaseAdapter{
	
	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.list_enterprise, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}
		return convertView;
	}

	/**
	 * Created once per inflated row and stored as the view's tag; getRealView never sets comName's
	 * text.
	 */
	class ViewHolder{
		public TextView comName;
		public ViewHolder(View view) {
			comName = (TextView) view.findViewById(R.id.enter_com_name);
		}
	}
}
