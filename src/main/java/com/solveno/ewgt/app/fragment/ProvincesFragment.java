/*
 * Shows a paged list of provinces by title and opens the tapped province's city list over it.
 * Pages are requested by number through HomeApi and parsed into a Provinces entity, whose total is
 * copied to the base class. The list is cached under a fixed prefix. A tap hides this fragment and
 * adds a CityFragment on the back stack, so back returns to the provinces.
 */
package com.solveno.ewgt.app.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.base.ViewHolder;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.model.Provinces;

import java.io.InputStream;
import java.io.Serializable;

public class ProvincesFragment extends BaseListFragment {

	protected static final String TAG = ProvincesFragment.class.getSimpleName();
	protected static final String CACHE_KEY_PREFIX = "provinces_lists_";

	/**
	 * Inflates getLayoutRes into the container without attaching it, storing the inflater in
	 * mLayoutInflater before initViews runs.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mLayoutInflater = inflater;
		View view = inflater.inflate(getLayoutRes(), container, false);
		initViews(view);

		return view;
	}

	@Override
	protected ListBaseAdapter getListAdapter() {

		return new ListBaseAdapter() {

			@Override
			protected View getRealView(int position, View convertView, ViewGroup parent) {

				final ViewHolder viewHolder = ViewHolder.get(parent.getContext(), convertView, parent,
						R.layout.province_item, position);
				// _data holds Provinces items, so the cast gives each row its title.
				viewHolder.setText(R.id.province_item_text, ((Provinces) _data.get(position)).getTitle());

				return viewHolder.getConvertView();
			}
		};
	}

	@Override
	protected String getCacheKeyPrefix() {

		return CACHE_KEY_PREFIX;
	}

	@Override
	protected ListEntity parseList(InputStream is) throws Exception {

		Provinces list = Provinces.getEntityList(is);
		// Copies the server's total count into the base class's total field.
		total = list.getTotal();
		return list;
	}

	@Override
	protected void sendRequestData() {

		HomeApi.getProvinceByPage(mCurrentPage, mHandler);
	}

	@Override
	protected ListEntity readList(Serializable seri) {

		return (ListEntity) seri;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Subtracts one so list position 1 maps to adapter item 0; a null item does nothing.
		Provinces province = (Provinces) mAdapter.getItem(position - 1);
		if (null != province) {
			// 跳转
			CityFragment cityFragment = CityFragment.newInstance(province);
			FragmentManager fm = getFragmentManager();
			FragmentTransaction tx = fm.beginTransaction();
			// Hiding this fragment instead of replacing it keeps its views; addToBackStack lets
			// back undo both the hide and the add.
			tx.hide(this);
			tx.add(R.id.province_list, cityFragment);
			tx.addToBackStack(null);
			tx.commit();
		}
	}
}
