/*
 * Lists saved search histories, showing each as one line that joins its non-empty criteria with
 * "+". setData swaps in a new list and refreshes, and getView rebuilds the label on every bind
 * while reusing row views through a tagged ViewHolder.
 */
package com.solveno.ewgt.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.model.SearchHistory;
import com.solveno.ewgt.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
	/**
	 * Never null, because the constructor and setData both put an empty list in its place.
	 */
	private List<SearchHistory> data;
	private Context context;

	public SearchHistoryAdapter(Context context) {
		this.context = context;
		data = new ArrayList<SearchHistory>();
	}

	public void setData(List<SearchHistory> data) {
		if (data == null) {
			this.data = new ArrayList<SearchHistory>();
		} else {
			// The caller's list is kept by reference, so later changes to it appear once the
			// adapter is notified.
			this.data = data;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public SearchHistory getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids do not stay with an item when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_history_list_item, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();// 获得ViewHolder对象
		}
		SearchHistory searchHistory = data.get(position);
		// Each non-empty field adds its value followed by "+", except salary, which comes last and
		// adds none; for example, only a search value "java" and a place "X" give "java+X+" before
		// the trim below.
		StringBuilder sb = new StringBuilder();
		if (!StringUtils.isEmpty(searchHistory.getSearchVal())) {
			sb.append(searchHistory.getSearchVal()).append("+");
		}
		if (!StringUtils.isEmpty(searchHistory.getWorkPlace())) {
			sb.append(searchHistory.getWorkPlace()).append("+");
		}
		if (!StringUtils.isEmpty(searchHistory.getIndustryName())) {
			sb.append(searchHistory.getIndustryName()).append("+");
		}
		if (!StringUtils.isEmpty(searchHistory.getIndustryFuncName())) {
			sb.append(searchHistory.getIndustryFuncName()).append("+");
		}
		if (!StringUtils.isEmpty(searchHistory.getEduName())) {
			sb.append(searchHistory.getEduName()).append("+");
		}
		if (!StringUtils.isEmpty(searchHistory.getExpName())) {
			sb.append(searchHistory.getExpName()).append("+");
		}
		if (!StringUtils.isEmpty(searchHistory.getSalaryName())) {
			sb.append(searchHistory.getSalaryName());
		}
		// 去掉末尾多余的分隔符
		int lastSeparator = sb.lastIndexOf("+");
		// A trailing "+" remains when salary is empty, and this step strips it. The lastSeparator > 0
		// check leaves a lone "+" at index 0 untouched.
		if (lastSeparator > 0 && lastSeparator == sb.length() - 1) {
			sb.deleteCharAt(lastSeparator);
		}
		vh.searchHistory.setText(sb.toString());
		return convertView;
	}

	class ViewHolder {
		public TextView searchHistory;

		public ViewHolder(View view) {
			searchHistory = (TextView) view
					.findViewById(R.id.tv_search_history);
		}
	}

}
