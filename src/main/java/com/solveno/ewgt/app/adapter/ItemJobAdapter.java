/*
 * Lists CompJob postings on a plain BaseAdapter rather than ListBaseAdapter: setData swaps in the
 * list and asks the view to redraw, getCount and getItem read from that list, and getView builds a
 * labelled activity_list_jop row for each position.
 */
package com.solveno.ewgt.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.model.CompJob;

import java.util.List;

public class ItemJobAdapter extends BaseAdapter {
	private Context mContext;
	private List<CompJob> list;
	private View view;

	/** Constructor */
	public ItemJobAdapter(Context context) {
		this.mContext = context;
	}
	/**
	 * Keeps the caller's list reference, so later edits to that list appear only after another
	 * notifyDataSetChanged.
	 */
	public void setData(List<CompJob> list){
		this.list=list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// Reports zero rows before setData has been called or after it was given null.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored; the view field only
		// keeps the latest row built.
		view = LayoutInflater.from(mContext).inflate(R.layout.activity_list_jop, null);
		TextView title = (TextView) view.findViewById(R.id.tv_job_name);
		TextView salaray = (TextView) view.findViewById(R.id.tv_salary);
		TextView companyName = (TextView) view.findViewById(R.id.tv_company_name);
		TextView area = (TextView) view.findViewById(R.id.tv_area);
		TextView edu = (TextView) view.findViewById(R.id.tv_edu);
		TextView exp = (TextView) view.findViewById(R.id.tv_exp);
		TextView pubdate = (TextView) view.findViewById(R.id.tv_pubdate);
		CompJob comJob=(CompJob)getItem(position);
		title.setText("职位名称:" + comJob.getTitle() + " ");
		salaray.setText("月薪:" + comJob.getSalary() + " ");
		companyName.setText("公司名称:" + comJob.getCompanyName() + " ");
		area.setText("地址:" + comJob.getWorkPlace() + " ");
		edu.setText("学历:" + comJob.getAcademicName() + " ");
		// Each value is shown as a label, the raw getter result and a trailing space, so a
		// leastYear of "3" displays as 经验:3 followed by a space.
		exp.setText("经验:" + comJob.getLeastYear() + " ");
		pubdate.setText("发布时间：" + comJob.getPublishDate() + " ");
		
		return view;
	}

}
