/*
 * Shows each Salary in the inherited _data list as a row with three texts: start year and month,
 * payable and actual pay, and the balance together with the getIssign value. getRealView is the
 * row hook overridden from ListBaseAdapter, and row views are reused through a ViewHolder kept as
 * the view's tag.
 */
package com.solveno.ewgt.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.model.Salary;

public class SalaryQueryAdapter extends ListBaseAdapter {

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		SalaryQueryAdapter.ViewHolder vh = null;
		// A view without a tag is inflated afresh, since the tag is what carries the holder the
		// cast below needs.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.list_cel_info, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();// 获得ViewHolder对象
		}
		Salary sal = (Salary) _data.get(position);
		vh.month.setText(sal.getStartYear() + "年" + sal.getStartMonth() + "月");
		vh.pay.setText("应发:" + sal.getShouLdpay() + "  实发:" + sal.getActpay());
		vh.balance.setText("差额:" + sal.getBanlance() + "  签字:" + sal.getIssign());

		return convertView;
	}

	class ViewHolder {
		public TextView month;
		public TextView pay;
		public TextView companyBoss;
		public TextView balance;

		public ViewHolder(View view) {
			month = (TextView) view.findViewById(R.id.tv_title);
			pay = (TextView) view.findViewById(R.id.tv_left_val);
			balance = (TextView) view.findViewById(R.id.tv_right_val);
		}
	}
}
