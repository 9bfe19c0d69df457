/*
 * Binds CompJob postings from the inherited _data list into list_job_item rows, reusing recycled
 * rows through a tagged ViewHolder and filling in job name, company, salary, place, education,
 * experience and a formatted date.
 */
package com.solveno.ewgt.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.model.CompJob;
import com.solveno.ewgt.app.utils.DateUtil;

public class JobsListAdapter extends ListBaseAdapter {

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Rows without a ViewHolder tag are inflated again, so the cast in the else branch never
		// sees a null tag.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.list_job_item, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		CompJob item = (CompJob) _data.get(position);
		vh.jobName.setText(item.getTitle());
		vh.companyName.setText(item.getCompanyName());
		vh.salary.setText(item.getSalary());
		vh.area.setText(item.getWorkPlace());
		vh.edu.setText(item.getAcademicName());
		// The date column below is formatted from updateDate rather than publishDate, through
		// DateUtil.getFormatTime.
		vh.exp.setText(item.getLeastYear());
		//发表日期
		vh.pubdate.setText(DateUtil.getFormatTime(item.getUpdateDate()));
		return convertView;
	}

	/**
	 * Caches the child views of list_job_item once per inflated row, including compLogo and
	 * distance.
	 */
	class ViewHolder {
		public ImageView compLogo;
		public TextView jobName, companyName, salary, area, edu, exp,distance,pubdate;

		public ViewHolder(View view) {
			compLogo = (ImageView) view.findViewById(R.id.iv_comp_logo);
			jobName = (TextView) view.findViewById(R.id.tv_job_name);
			companyName = (TextView) view.findViewById(R.id.tv_company_name);
			salary = (TextView) view.findViewById(R.id.tv_salary);
			area = (TextView) view.findViewById(R.id.tv_area);
			edu = (TextView) view.findViewById(R.id.tv_edu);
			exp = (TextView) view.findViewById(R.id.tv_exp);
			distance = (TextView) view.findViewById(R.id.tv_distance);
			pubdate = (TextView) view.findViewById(R.id.tv_pubdate);
		}
	}
}
