package com.solveno.ewgt.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.model.City;

import org.apache.commons.lang3.StringUtils;

/**
 * 定位城市: offers the located city, or any city picked through ProvinceActivity. The choice goes
 * back with result code 100 and the city name in extra "result".
 */
public class PositionActivity extends BaseActivity {

	/** Result code the callers (MainActivity, SearchActivity) check for. */
	public static final int RESULT_CITY = 100;
	private static final int REQUEST_PROVINCE = 1;

	private TextView mLocationCity;

	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.activi_title_city;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_position;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		findViewById(R.id.actionbar_save).setVisibility(View.GONE);
		mLocationCity = (TextView) findViewById(R.id.tv_location_city);
		mLocationCity.setOnClickListener(this);
		findViewById(R.id.ly_choose_city).setOnClickListener(this);
		// AppContext writes the located city into mLocationCity.
		AppContext.instance().mLocationResult = mLocationCity;
		AppContext.instance().StartLocation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_location_city:
			returnLocatedCity();
			break;
		case R.id.ly_choose_city:
			startActivityForResult(new Intent(this, ProvinceActivity.class),
					REQUEST_PROVINCE);
			break;
		default:
			break;
		}
	}

	private void returnLocatedCity() {
		String city = locatedCity();
		if (city == null) {
			AppContext.showToastShort(R.string.position_locating);
		} else {
			returnCity(city);
		}
	}

	/** The located city name, or null while no fix has arrived. */
	private String locatedCity() {
		BDLocation location = AppContext.instance().locationInfo;
		if (location == null || StringUtils.isBlank(location.getCity())) {
			return null;
		}
		return location.getCity();
	}

	private void returnCity(String city) {
		Intent intent = new Intent();
		intent.putExtra("result", city);
		setResult(RESULT_CITY, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PROVINCE) {
			return;
		}
		// ProvinceActivity: 100 = "use my location"; 0 with "city" = a picked city; 0 without
		// data = backed out, and this screen stays.
		String city = null;
		if (resultCode == 100) {
			city = locatedCity();
		} else if (data != null && data.getSerializableExtra("city") != null) {
			city = ((City) data.getSerializableExtra("city")).getTitle();
		}
		if (city != null) {
			returnCity(city);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppContext.instance().EndLocation();
	}
}
