/*
 * Renders attendance records as list rows through getRealView and reuses row views via a
 * ViewHolder stored in the view tag. Each row shows the name, direction, project and company. The
 * attendance timestamp is split into a date part and a time part, and the background alternates by
 * position.
 */
package com.solveno.ewgt.app.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.model.Attendance;

public class AttendanceQueryAdapter extends ListBaseAdapter {

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A recycled view is reused only when it carries a holder tag; otherwise a new row is
		// inflated and tagged.
		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.list_cel_info_attendance, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}

		Attendance item = (Attendance) _data.get(position);
		vh.empName.setText(item.getName());
		// Splits at the last space: a value "D T" gives ymd "D" and hms " T", keeping the leading
		// space because substring starts at the space. The timestamp must therefore contain a
		// space.
		int spaceIndex = item.getAttDatetime().lastIndexOf(" ");
		String ymd = item.getAttDatetime().substring(0, spaceIndex);
		String hms = item.getAttDatetime().substring(spaceIndex);
		vh.attTimeYMD.setText(ymd);
		vh.attTimeHMS.setText(hms);
		vh.dir.setText(item.getDir());
		vh.projectName.setText(item.getProjectName());
		vh.companyName.setText(item.getCompanyName());

		int[] colors = { Color.WHITE, Color.rgb(225, 228, 196) };

		// Even positions get white and odd ones the tinted colour; the colour is set on every
		// bind, so recycled rows take the colour of their new position.
		int colorPos = position % colors.length;
		convertView.setBackgroundColor(colors[colorPos]);
		return convertView;
	}

	class ViewHolder {
		public TextView empName;
		public TextView attTimeYMD;
		public TextView attTimeHMS;
		public TextView dir;
		public TextView projectName;
		public TextView companyName;

		public ViewHolder(View view) {
			empName = (TextView) view.findViewById(R.id.tv_emp_name);
			attTimeYMD = (TextView) view.findViewById(R.id.tv_att_time_ymd);
			attTimeHMS = (TextView) view.findViewById(R.id.tv_att_time_hms);
			dir = (TextView) view.findViewById(R.id.tv_dir);
			projectName = (TextView) view.findViewById(R.id.tv_project_name);
			companyName = (TextView) view.findViewById(R.id.tv_company_name);
		}
	}

}
