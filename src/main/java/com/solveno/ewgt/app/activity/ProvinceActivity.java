/*
 * City selection screen: it hosts ProvincesFragment and runs location updates through AppContext
 * for as long as it is open. Tapping the current-location text closes the screen with result code
 * 100.
 */
package com.solveno.ewgt.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.ProvincesFragment;

/**
 * 选择城市Activity
 * 
 */
public class ProvinceActivity extends BaseActivity  {

	private ProvincesFragment provincesFragment;
	private TextView actionbar_save,now_city;
	private AppContext appContext;
	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_province_fragment;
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
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		
		// The current-city TextView is handed to AppContext as mLocationResult while location
		// runs.
		appContext=AppContext.instance();
		actionbar_save=(TextView)findViewById(R.id.actionbar_save);
		actionbar_save.setVisibility(View.GONE);
		
		now_city=(TextView)findViewById(R.id.attent_city);
		now_city.setMovementMethod(ScrollingMovementMethod.getInstance()); //设置滚动
		now_city.setOnClickListener(this);
		appContext.mLocationResult=now_city;
		
		FragmentManager fm = getSupportFragmentManager();
		provincesFragment = (ProvincesFragment) fm
				.findFragmentById(R.id.id_fragmentContainer);

		// The fragment is added only on first creation. After recreation the FragmentManager
		// restores it, so adding it again would duplicate it.
		if (savedInstanceState == null && provincesFragment == null) {
			provincesFragment = new ProvincesFragment();
			fm.beginTransaction()
					.add(R.id.province_list, provincesFragment).commit();
		}
		// 开始定位
		appContext.StartLocation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.attent_city:
			Intent intent=new Intent();
			// The result code is 100, not RESULT_OK, so the caller must check for 100. The "aa"
			// extra is always 1.
			intent.putExtra("aa", 1);  
			this.setResult(100, intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {

		// Stops the location updates started in init, so they don't keep running after the screen
		// is gone.
		super.onDestroy();
		// 销毁时关闭定位
		appContext.EndLocation();
}


	

}
