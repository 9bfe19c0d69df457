/*
 * Shows public service institutions on a Baidu map, with a swipeable detail pager under it. The
 * first location fix centres the map once, and every fix records the user's point for the recentre
 * button. Each time the map stops moving, the institutions around the new centre are fetched, the
 * overlays and marker list are rebuilt, and the pager is reset to the new rows. Markers and pages
 * stay in sync through the 1-based "index" kept in each marker's extra bundle. The selected marker
 * gets a blue icon and the one selected before is redrawn plain. onDestroyView nulls mMapView, and
 * the async callbacks check it before they touch the map.
 */
package com.solveno.ewgt.app.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.BaseTabFragment;
import com.solveno.ewgt.app.model.ServiceDep;
import com.solveno.ewgt.app.model.ServiceDepList;
import com.solveno.ewgt.app.ui.CycleViewPager;
import com.solveno.ewgt.app.ui.MyZoomControls;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 公众服务机构地图界面
 */

public  class GzfwjgMapFragment extends BaseTabFragment implements ViewPager.OnPageChangeListener {
	
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private CycleViewPager viewPager;
	private MyAdapter pagerAdapter;
	/**
	 * The user's last known position. It stays null until the first fix, which the recentre button
	 * relies on.
	 */
	private LatLng myCenpt;
	/**
	 * The marker drawn as selected, so it can be given its plain icon again when another page is
	 * chosen.
	 */
	private Marker oldMarker;
	private double latitude;
	private double longitude;
	
    LocationClient mLocClient;
	/**
	 * Only the most recently created descriptors are kept here; onDestroyView recycles these two.
	 */
	BitmapDescriptor bd;
	BitmapDescriptor redBd;
	public MyLocationListenner myListener = new MyLocationListenner();
    
	@Override
	public  View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.activity_gzfwjg_map, container,
				false);
		 init(view);
		return view;
	}
	
	private void init(View view) {
		// init runs on every onCreateView, so a recreated view centres itself again on the next
		// fix.
		isFirstLoc = true;
        MyZoomControls zoomControls = (MyZoomControls)view.findViewById(R.id.zvc_zoom);
        mMapView = (MapView) view.findViewById(R.id.bmapView);
        zoomControls.setMapView(mMapView);
        // The map's built-in controls are hidden; MyZoomControls, bound just above, works the zoom
        // instead.
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(16f));
        //设置定位当前位置
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(getActivity());  
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();      
        option.setOpenGps(true);				  
        option.setCoorType("bd09ll");  			  
        option.setScanSpan(0); 
        mLocClient.setLocOption(option);	  
        mLocClient.start();
        
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				marker.setToTop();
				// The index is 1-based, as set in fwjgDataHandler, which matches pager positions
				// where 0 is the wrap-around page. Changing the page lets onPageSelected draw the
				// highlight.
				int index = marker.getExtraInfo().getInt("index");
				viewPager.setCurrentItem(index);
				return true;
			}
		});
        
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
			}
			
			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// target is the map centre after a pan or zoom finishes. Every finished move sends
				// a new request, including the move to the first fix.
				LatLng ll = mapStatus.target;
				HomeApi.getGzfwjgData(ll.longitude, ll.latitude, fwjgDataHandler);
			}
		});
        
        viewPager = (CycleViewPager) view.findViewById(R.id.vp_detail_info);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(20);
		 // The adapter is only attached in fwjgDataHandler, once rows and markers exist.
		 pagerAdapter = new MyAdapter();
        viewPager.setOnPageChangeListener(this);

        Button myCenptBtn = (Button)view.findViewById(R.id.btn_my_cenpt);
        myCenptBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// myCenpt stays null until the first location fix arrives; until then nothing moves.
				if (myCenpt == null) {
					return;
				}
				MapStatus mMapStatus = new MapStatus.Builder().target(myCenpt).build();
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				mBaiduMap.setMapStatus(mMapStatusUpdate);
			}
		});
	}

	/**
	 * Builds one detail page per ServiceDep. setmData keeps the given list itself, so clear()
	 * empties that same list object.
	 */
	class MyAdapter extends PagerAdapter {
		
		private List<ServiceDep> mData = new ArrayList<ServiceDep>();
		
		public void setmData(List<ServiceDep> mData) {
			this.mData = mData;
		}

		public List<ServiceDep> getmData() {
			return mData;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// Each page view serves as its own key object, as instantiateItem returns the view it
			// added.
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page is inflated without a parent and then added to the container by hand, as
			// the pager expects.
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.marker_item_detail_info, null);
			TextView title = (TextView)view.findViewById(R.id.tv_title_value);
			TextView address = (TextView)view.findViewById(R.id.tv_address_value);
			TextView call = (TextView)view.findViewById(R.id.tv_call_value);
			if (null != mData && mData.size() > 0) {
				ServiceDep sd = mData.get(position);
				if (null != sd) {
					title.setText(sd.getName());
					address.setText(sd.getAddress());
					call.setText(sd.getTelephone());
				}
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
		public void clear() {
			mData.clear();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroyView() {
		// Location is stopped and the map destroyed first. Setting mMapView to null then makes
		// late location or HTTP callbacks return early.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		
		// Descriptors made earlier have already been replaced in the fields, so only the last pair
		// is recycled here.
		if (bd != null) {
			bd.recycle();
		}
		if (redBd != null) {
			redBd.recycle();
		}
		super.onDestroyView();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// MapView needs the fragment's pause and resume passed on to it.
		mMapView.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (viewPager != null) {
			// Redraws the pager while a page is dragged, so the neighbouring pages shown in the
			// margins keep up.
			viewPager.invalidate();
		}
	}

	@Override
	public void onPageSelected(int position) {
		// 循环页的首尾占位页对应最后一个和第一个标注
		int markerIndex = (position == 0) ? pagerAdapter.getCount() - 1 : ((position == pagerAdapter.getCount() + 1) ? 0 : position - 1);
		// With no markers yet, such as before the first reply, there is nothing to highlight.
		if (markers.size() > 0) {
			Marker marker = (Marker) markers.get(markerIndex);
				ServiceDep sd = (ServiceDep)marker.getExtraInfo().getSerializable("sd");
				bd = BitmapDescriptorFactory.fromBitmap(getViewBitmap(sd,true));
				// The marker selected before is redrawn with the plain icon, and this marker is
				// then remembered as the selected one.
				if (null != oldMarker) {
					ServiceDep oldSd = (ServiceDep)oldMarker.getExtraInfo().getSerializable("sd");
					redBd = BitmapDescriptorFactory.fromBitmap(getViewBitmap(oldSd,false));
					oldMarker.setIcon(redBd);
					oldMarker = marker;
				}
				marker.setIcon(bd);
				marker.setToTop();
				// Coordinates come as strings. A non-numeric value throws NumberFormatException
				// here and in the handler.
				LatLng ll = new LatLng(Double.parseDouble(sd.getLatitude()), Double.parseDouble(sd.getLongitude()));
				MapStatus mMapStatus = new MapStatus.Builder().target(ll).build();
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				mBaiduMap.setMapStatus(mMapStatusUpdate);
		}
	}
	
	/**
	 * 定位SDK监听函数
	 */
	boolean isFirstLoc = true;// 是否首次定位
	public class MyLocationListenner implements BDLocationListener {

	    @Override
	    public void onReceiveLocation(BDLocation location) {
	        // map view 销毁后不在处理新接收的位置
	        if (location == null || mMapView == null)
	            return;
	        MyLocationData locData = new MyLocationData.Builder()
	                .accuracy(location.getRadius())
	                // 此处设置开发者获取到的方向信息，顺时针0-360
	                .direction(100).latitude(location.getLatitude())
	                .longitude(location.getLongitude()).build();
	        mBaiduMap.setMyLocationData(locData);
	        
	        // Only the first fix moves the map. That move ends in onMapStatusChangeFinish, which
	        // sends the first institution request.
	        if (isFirstLoc) {
	            isFirstLoc = false;

	            LatLng ll = new LatLng(location.getLatitude(),
	                    location.getLongitude());
	            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
	            mBaiduMap.animateMapStatus(update);
	        }
	        longitude = location.getLongitude();
	        latitude = location.getLatitude();
	        // Updated on every fix, so the recentre button uses the newest position.
	        myCenpt = new LatLng(latitude, longitude);
	    }

	    public void onReceivePoi(BDLocation poiLocation) {
	    }
	}
	 
    
    /**
     * Turns the marker layout into a bitmap. The view is inflated and measured at its natural
     * size, laid out at that size, and its drawing cache is copied into the returned bitmap.
     */
    private Bitmap getViewBitmap(ServiceDep sd,boolean select) {
        	// 标注图标显示区域
        	View addViewContent = LayoutInflater.from(getActivity()).inflate(R.layout.marker_item_icon, null);
        	TextView name = (TextView) addViewContent.findViewById(R.id.tv_gzfwjg_name);
        	name.setText(sd.getName());
        	// Selected markers get the blue icon and text colour; others keep the layout's
        	// defaults.
        	if (select) {
        		ImageView iv = (ImageView)addViewContent.findViewById(R.id.iv_icon_gzfwjg);
        		iv.setImageResource(R.drawable.marker_icon_gzfwjg_blue);
        		name.setTextColor(getResources().getColor(R.color.marker_gzfwjg_blue));
        	}
            addViewContent.setDrawingCacheEnabled(true);
            // Measuring with UNSPECIFIED and laying out are needed before buildDrawingCache, or
            // the view has no size to draw.
            addViewContent.measure(
                    View.MeasureSpec
                            .makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec
                            .makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED));
            addViewContent.layout(0, 0,
            		addViewContent.getMeasuredWidth(),
            		addViewContent.getMeasuredHeight());
            addViewContent.buildDrawingCache();
            Bitmap cacheBitmap = addViewContent.getDrawingCache();
            return Bitmap.createBitmap(cacheBitmap);
    }
    
    /**
     * Holds the markers in row order, so element i carries index i+1 in its bundle.
     */
    private  List<Overlay> markers = new ArrayList<Overlay>();
	private AsyncHttpResponseHandler fwjgDataHandler = new AsyncHttpResponseHandler() {

		@Override
		public  void onSuccess(int  statusCode,
				Header[] headers,
				byte[] responseBody) {
			// A reply that comes after the map view is destroyed is dropped.
			if (mMapView == null) {
				return;
			}
			// The overlays, pages and marker list are all cleared before rebuilding, so no marker
			// from the last area stays behind.
			mBaiduMap.clear();
			if (pagerAdapter.getCount() > 0)
				pagerAdapter.clear();
			markers.clear();
			ServiceDepList sdl = ServiceDepList
					.parse(new ByteArrayInputStream(responseBody));
			// If parsing yields null, the map stays empty and the pager keeps its cleared adapter.
			if (null != sdl) {
				List<ServiceDep> sds = sdl.getRows();
				pagerAdapter.setmData(sds);
				int index = 1;
				for (ServiceDep sd : sds) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("sd", sd);
					bundle.putInt("index", index);
					LatLng point = new LatLng(Double.parseDouble(sd.getLatitude()), Double.parseDouble(sd.getLongitude()));
					// The first row is drawn selected and remembered in oldMarker, to match the
					// page the pager opens on.
					if (index == 1) {
						bd = BitmapDescriptorFactory.fromBitmap(getViewBitmap(sd,true));
					} else {
						bd = BitmapDescriptorFactory.fromBitmap(getViewBitmap(sd,false));
					}
					MarkerOptions markerOptions = new MarkerOptions().position(point).icon(bd).extraInfo(bundle).title(sd.getName());
					Overlay overlay = mBaiduMap.addOverlay(markerOptions);
					if (index == 1) {
						oldMarker = (Marker)overlay;
						oldMarker.setToTop();
					}	
					markers.add(overlay);
					index ++;
				}
				// The adapter is set only after all markers are added, so onPageSelected can find
				// them.
				viewPager.setAdapter(pagerAdapter);
			}
		};

		// On failure nothing is cleared, so the markers and pages of the last good reply stay.
		@Override
		public  void onFailure(int  statusCode,
				Header[] headers,
				byte[] responseBody,
				Throwable error) {
		}
	};
}
