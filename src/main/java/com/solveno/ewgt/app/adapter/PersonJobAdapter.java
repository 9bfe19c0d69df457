/*
 * Binds PersonJob entries from the inherited _data list into list_person_job_item rows, showing
 * title, required function, salary, required area, experience and a formatted update date, with
 * recycled rows reusing their tagged ViewHolder.
 */
package com.solveno.ewgt.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.model.PersonJob;
import com.solveno.ewgt.app.utils.DateUtil;

public class PersonJobAdapter extends ListBaseAdapter {

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A fresh row is inflated when no tagged row is available to reuse.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.list_person_job_item, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Each _data element must be a PersonJob, or this cast throws ClassCastException.
		PersonJob item = (PersonJob) _data.get(position);
		vh.jobName.setText(item.getTitle());
		vh.requireFunc.setText(item.getRequireFunc());
		vh.salary.setText(item.getSalary());
		vh.area.setText(item.getRequireAreaName());
		vh.exp.setText(item.getLeastYear());
		//发表日期
		vh.pubdate.setText(DateUtil.getFormatTime(item.getUpdateDate()));
		return convertView;
	}

	class ViewHolder {
		public ImageView compLogo;
		public TextView jobName, requireFunc, salary, area, edu, exp,distance,pubdate;

		/**
		 * The title comes from tv_job_title, unlike the tv_job_name id JobsListAdapter reads from
		 * its own layout.
		 */
		public ViewHolder(View view) {
			compLogo = (ImageView) view.findViewById(R.id.iv_comp_logo);
			jobName = (TextView) view.findViewById(R.id.tv_job_title);
			requireFunc = (TextView) view.findViewById(R.id.tv_require_func);
			salary = (TextView) view.findViewById(R.id.tv_salary);
			area = (TextView) view.findViewById(R.id.tv_area);
			exp = (TextView) view.findViewById(R.id.tv_exp);
			pubdate = (TextView) view.findViewById(R.id.tv_pubdate);
		}
	}

}
