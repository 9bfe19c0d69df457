/*
 * Loads the paged list of public service institutions near the device, and holds back the first
 * request until a location fix is known. The base list class drives paging, caching and parsing
 * through the overridden hooks, and this class supplies the adapter, the cache prefix, the parser
 * and the request. The Baidu location client is started in initViews. Its first fix stores the
 * coordinates and sends the first page request. Later page requests go through sendRequestData and
 * reuse the stored coordinates.
 */
package com.solveno.ewgt.app.fragment;

import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solveno.ewgt.app.adapter.GzfwjgAdapter;
import com.solveno.ewgt.app.adapter.ListBaseAdapter;
import com.solveno.ewgt.app.api.BaseApi;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.BaseListFragment;
import com.solveno.ewgt.app.model.ListEntity;
import com.solveno.ewgt.app.model.ServiceDepList;

import java.io.InputStream;
import java.io.Serializable;

/**
 * 公众服务机构列表界面
 * 
 */

public  class GzfwjgListFragment extends BaseListFragment {

	protected static final String TAG =GzfwjgListFragment.class
			.getSimpleName();
	/**
	 * Handed to the base list class through getCacheKeyPrefix, so cached pages of this list get
	 * their own keys.
	 */
	protected static final String CACHE_KEY_PREFIX ="gzfwjg_list_";

	@Override
	protected ListBaseAdapter getListAdapter() {
		return  new  GzfwjgAdapter();
	}

	@Override
	protected  String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	@Override
	protected  ListEntity parseList(InputStream is) throws Exception {
		return  ServiceDepList.parse(is);
	}
	
	@Override
	protected  ListEntity readList(Serializable seri) {
		// Cached data comes back as the ListEntity that was saved, so a plain cast is enough; any
		// other stored type would throw ClassCastException here.
		return  (ListEntity) seri;
	}

	@Override
	protected  void  sendRequestData() {
		// Until the listener has a fix this does nothing, because the listener sends the first
		// request itself. This path serves later pages and refreshes.
		if (!isFirstLoc) {
			initSearchState();
			HomeApi.getGzFwjgDataList(mCurrentPage, BaseApi.DEF_PAGE_SIZE, longitude, latitude, mHandler);
		}
	}
	
	LocationClient mLocClient;
    MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Both stay 0 until the first fix. No request is sent before that, so the zero coordinates
     * never reach the server.
     */
    private double longitude = 0;
    private double latitude = 0;
    boolean isFirstLoc = true;// 是否首次定位

	@Override
	protected void initViews(View view) {
		super.initViews(view);
		mLocClient = new LocationClient(getActivity());  
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();      
        option.setOpenGps(true);				  
        option.setCoorType("bd09ll");  			  
        // A scan span of 0 asks the SDK for a single fix, not for periodic updates.
        option.setScanSpan(0);
        mLocClient.setLocOption(option);	  
        mLocClient.start();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stopping the client after the view is gone keeps further fixes from firing a request
		// into a view that no longer exists.
		mLocClient.stop();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
	    @Override
	    public void onReceiveLocation(BDLocation location) {
	        //Receive Location
	        if (location != null) {
	            // Only the first fix counts. Later fixes neither update the coordinates nor send a
	            // request.
	            if (isFirstLoc) {
	                isFirstLoc = false;
	                //设置定位数据
	                longitude = location.getLongitude();
	                latitude = location.getLatitude();
	                initSearchState();
	                //按当前位置请求机构列表
	                HomeApi.getGzFwjgDataList(mCurrentPage, BaseApi.DEF_PAGE_SIZE, longitude, latitude, mHandler);
	            }
	        }
	    }
	 
	    public void onReceivePoi(BDLocation poiLocation) {
	    }
	}
}
