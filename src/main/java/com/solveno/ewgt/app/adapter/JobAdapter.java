/*
 * Backs a grid of job categories. setData swaps in a list and notifies observers, and getView puts
 * getIndFuncName() of the item at that position into a job_grid_item cell. Cells are recycled: an
 * existing convertView is reused and only its text is reset.
 */
package com.solveno.ewgt.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.model.IndustryFunc;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位类别网格：每格显示一个类别名称
 */
public class JobAdapter extends BaseAdapter {
	private List<IndustryFunc> data = new ArrayList<IndustryFunc>();
	private Context context;

	public JobAdapter(Context context) {
		this.context = context;
	}

	/** 替换数据并刷新，null 视为空 */
	public void setData(List<IndustryFunc> data) {
		// The given list is kept by reference, not copied, so later changes made by the caller
		// show up on the next refresh.
		this.data = data == null ? new ArrayList<IndustryFunc>() : data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public IndustryFunc getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across setData calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.job_grid_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_grid_job_name);
		name.setText(getItem(position).getIndFuncName());
		return convertView;
	}
}
