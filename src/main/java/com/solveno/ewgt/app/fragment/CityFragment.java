/*
 * Pages through the cities of one province, passed in as a Serializable argument. BaseListFragment
 * loads each page through sendRequestData, parses it with City.getEntityList and shows titles in a
 * plain adapter. Picking a city hands it back, with the province, as the activity's result and
 * finishes the activity.
 */
package com.solveno.ewgt.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.base.ViewHolder;
import com.solveno.ewgt.app.model.City;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.model.Provinces;

import java.io.InputStream;
import java.io.Serializable;

public class CityFragment extends BaseListFragment{
	protected static final String TAG = CityFragment.class.getSimpleName();
	protected static final String CACHE_KEY_PREFIX = "city_lists_";
	private Provinces mArgument;
	/** The argument. */
	public final static String ARGUMENT = "argument";
	
	/**
	 * Reads the province before building views, and inflates and initialises the layout itself
	 * instead of calling the base version.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLayoutInflater = inflater;
		Bundle args = getArguments();
		if (args != null){
			mArgument = (Provinces) args.getSerializable(ARGUMENT);
		}
		View view = inflater.inflate(getLayoutRes(), container, false);
		initViews(view);
		return view;
	}
	
	public static CityFragment newInstance(Provinces argument) {
		Bundle args = new Bundle();
		args.putSerializable(ARGUMENT, argument);
		CityFragment cityFragment = new CityFragment();
		cityFragment.setArguments(args);
		return cityFragment;
	}
	@Override
	protected ListBaseAdapter getListAdapter() {
		return new ListBaseAdapter() {			
			@Override
			protected View getRealView(int position, View convertView, ViewGroup parent) {
				ViewHolder vh = ViewHolder.get(parent.getContext(), convertView, parent,R.layout.city_item, position);
				City city = (City)_data.get(position);
				vh.setText(R.id.city_item_text, city.getTitle());
				return vh.getConvertView();
			}
		};
	}

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	@Override
	protected ListEntity parseList(final InputStream is) throws Exception {
		City cities = City.getEntityList(is);
	    // Besides returning the list, the reply's total is stored in the inherited total field.
	    total = cities.getTotal();
		return cities;
	}

	@Override
	protected void sendRequestData() {
		// mArgument must be set, so the fragment has to come from newInstance with a province;
		// each call sends that province's id and the base class's current page.
		HomeApi.getCitesByPage(mArgument.getId(),mCurrentPage,mHandler);
	}

	@Override
	protected ListEntity readList(final Serializable seri) {

		return ((ListEntity) seri);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		// Positions run one ahead of adapter indexes, so position 1 reads item 0.
		City city = (City) mAdapter.getItem(position - 1);
		if (city != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("city",city);
			bundle.putSerializable("province",mArgument);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			// The caller receives result code 0 with the "city" and "province" extras.
			getActivity().setResult(0,intent);
			getActivity().finish();
		}
	}

}
