/*
 * Shows a Baidu map of companies near the user and a swipeable pager of the jobs at the company
 * whose marker was last tapped. The location client moves the map to the first fix and records
 * each fix for the "my position" button. Each time the map stops moving, mapDataHandler reloads
 * the company markers around the new map center. Tapping a marker highlights it, shows its name in
 * a popup, and fetches its jobs through compJobHandler into MyAdapter. mMapView is set to null in
 * onDestroyView, and both async callbacks check it so they do nothing after the view is gone.
 */
package com.solveno.ewgt.app.fragment;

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
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.api.HomeApi;
import com.solveno.ewgt.app.base.BaseFragment;
import com.solveno.ewgt.app.model.CompJob;
import com.solveno.ewgt.app.model.CompJobList;
import com.solveno.ewgt.app.model.Companies;
import com.solveno.ewgt.app.model.CompaniesList;
import com.solveno.ewgt.app.ui.CycleViewPager;
import com.solveno.ewgt.app.ui.MyZoomControls;
import com.solveno.ewgt.app.utils.DateUtil;
import com.solveno.ewgt.app.utils.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class NearbyJobsFragment extends BaseFragment implements ViewPager.OnPageChangeListener {


    /**
     * Shared by both HTTP handlers: mapDataHandler empties it when companies reload, and
     * compJobHandler fills it with the tapped company's jobs.
     */
    private MyAdapter pagerAdapter;
    private CycleViewPager viewPager;
    /**
     * Latest location fix in bd09ll coordinates; it stays null until the first fix arrives.
     */
    private LatLng myCenpt;


    /*************************************************************************
     * baidu
     **********************************/
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Marker that currently carries the focused icon; the click listener swaps icons between this
     * and the newly tapped marker.
     */
    private Marker oldMarker;
    public MyLocationListenner myListener = new MyLocationListenner();
    LocationClient mLocClient;
    /**
     * Only the first fix after a view is created recenters the map; onCreateView resets this so a
     * recreated view centers again.
     */
    boolean isFirstLoc = true;

    /**
     * Redraws every company marker for the area whose center was sent in onMapStatusChangeFinish.
     */
    private AsyncHttpResponseHandler mapDataHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
            // A reply that comes after the map view is destroyed is dropped.
            if (mMapView == null) {
                return;
            }
            // Removes all old markers before adding the new set, so markers from earlier areas do
            // not pile up.
            mBaiduMap.clear();
            // A new area invalidates the job pages of the previously tapped company.
            if (pagerAdapter.getCount() > 0) {
                pagerAdapter.clear();
            }
            CompaniesList companiesList = CompaniesList.parse(new ByteArrayInputStream(responseBytes));
            List<Companies> companies = companiesList.getCompaniesList();
            for (Companies company : companies) {
                // The company travels with its marker in this bundle and is read back under the
                // same key in onMarkerClick.
                Bundle bundle = new Bundle();
                bundle.putSerializable("company", company);
                // Lat and lon arrive as strings; a value Double.parseDouble cannot read throws and
                // stops the rest of the loop.
                LatLng point = new LatLng(Double.parseDouble(company.getLat()), Double.parseDouble(company.getLon()));
                OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .icon(bd)
                        .extraInfo(bundle);
                //在地图上添加Marker，并显示
                final Overlay overlay = mBaiduMap.addOverlay(option);
                // After the loop this points at the last company's marker; with an empty list it
                // keeps its previous value.
                oldMarker = (Marker) overlay;
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {

        }
    };

        /**
         * Plain marker icon, and below it the focused icon used for the tapped marker; onDestroy
         * recycles both.
         */
        BitmapDescriptor bd = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_openmap_mark);
        BitmapDescriptor bdBlue = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_openmap_focuse_mark);

        /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Pushes each fix into the map's location layer, recenters once on the first fix, and
         * stores the position in myCenpt.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null){
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Later fixes only move the location dot, so the user's own panning is not overridden.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(update);
            }
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            myCenpt =  new LatLng(latitude, longitude);
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset here because the fragment instance can outlive its view and create a new one.
        isFirstLoc = true;
        View view = inflater.inflate(R.layout.fragment_nearby_jobs, container, false);
        MyZoomControls myZoomControls = (MyZoomControls) view.findViewById(R.id.zvc_zoom);
        mMapView = (MapView) view.findViewById(R.id.bmapView);
        //与MapView进行绑定
        myZoomControls.setMapView(mMapView);
        //隐藏百度自带的缩放控件
        mMapView.showZoomControls(false);
        //隐藏百度自带的标尺
        mMapView.showScaleControl(false);
        mBaiduMap = mMapView.getMap();
        //缩放地图
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(16.0f));
        mBaiduMap.setMyLocationEnabled(true);

        // A new location client for each view; onDestroyView stops it.
        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");// 设置坐标类型
        option.setScanSpan(0);
        mLocClient.setLocOption(option);
        mLocClient.start();
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Highlights the tapped marker and raises it above overlapping markers.
                marker.setIcon(bdBlue);
                marker.setToTop();
                // The previous marker goes back to the plain icon; tapping it again keeps it
                // highlighted. oldMarker is set whenever map data loads.
                if (oldMarker != null && oldMarker != marker){
                    oldMarker.setIcon(bd);
                    oldMarker = marker;
                }
                // Casting the stored extra back to Companies; every marker added by mapDataHandler
                // carries one.
                Companies companies = (Companies) marker.getExtraInfo().getSerializable("company");
                Button button = new Button(getActivity());
                button.setBackgroundResource(R.drawable.popup);
                button.setText(companies.getComName());
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick (View v){
                        // Tapping the popup closes it.
                        mBaiduMap.hideInfoWindow();
                    }
                });
                LatLng ll = marker.getPosition();
                InfoWindow mInfoWindow = new InfoWindow(button, ll, -47);
                mBaiduMap.showInfoWindow(mInfoWindow);
                // Job list for this company is fetched asynchronously; compJobHandler fills the
                // pager when it arrives.
                HomeApi.getJobsListByCompId(companies.getId(), compJobHandler);
                // Returning true marks the tap as handled.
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

            // Every pan or zoom that ends here triggers a fresh company query for the new map
            // center; longitude is passed before latitude.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                LatLng latLng = mapStatus.target;
                HomeApi.getMapData(latLng.longitude, latLng.latitude, mapDataHandler);
            }
        });
        viewPager = (CycleViewPager) view.findViewById(R.id.vp_detail_info);
        // Keeps up to three pages on each side alive, with 20 pixels between pages.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(20);
        pagerAdapter = new MyAdapter();
        // The adapter is created here but attached only in compJobHandler, once a job list exists.
        viewPager.setOnPageChangeListener(this);
        Button btn_my_cenpt = (Button) view.findViewById(R.id.btn_my_cenpt);
        btn_my_cenpt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                // If no location fix has arrived yet, myCenpt is still null and nothing moves.
                if (myCenpt == null) {
                    return;
                }
                MapStatus mMapStatus = new MapStatus.Builder()
                        .target(myCenpt)
                        .build();
                //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                //改变地图状态
                mBaiduMap.setMapStatus(mMapStatusUpdate);
            }
        });
        return view;
    }

    /**
     * Stops location updates and destroys the map view, then clears mMapView so late callbacks
     * return early.
     */
    @Override
    public void onDestroyView() {
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the MapView, as the Baidu map SDK requires.
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to the MapView.
        mMapView.onResume();
    }

    /**
     * The icons are field values, so they are recycled only when the fragment itself is destroyed,
     * not with each view.
     */
    @Override
    public void onDestroy() {
        // 回收 bitmap 资源
        if (bd != null) {
            bd.recycle();
        }
        if (bdBlue != null) {
            bdBlue.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Redraws the cycling pager on every scroll frame while a page is dragged.
        if (viewPager != null) {
            viewPager.invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * *********************************************************************
     * -------------------------inner class---------------------------------
     * **********************************************************************
     */
    class MyAdapter extends PagerAdapter {

        /**
         * Job rows shown as pages; setmData replaces the whole list, and clear empties whichever
         * list is current.
         */
        private List<CompJob> mData = new ArrayList<CompJob>();

        public void setmData(List<CompJob> data){
            this.mData = data;
        }
        public List<CompJob> getmData(){
            return this.mData;
        }
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page object is its own root view, as returned by instantiateItem.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and added to the container below, so destroyItem can
            // remove it by the same reference.
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.marker_item_near_job_info, null);
            final ImageView iv_comp_logo = (ImageView) view.findViewById(R.id.iv_comp_logo);
            final TextView tv_job_name = (TextView) view.findViewById(R.id.tv_job_name);
            final TextView tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
            final TextView tv_salary = (TextView) view.findViewById(R.id.tv_salary);
            final TextView tv_area = (TextView) view.findViewById(R.id.tv_area);
            final TextView tv_edu = (TextView) view.findViewById(R.id.tv_edu);
            final TextView tv_exp = (TextView) view.findViewById(R.id.tv_exp);
            final TextView tv_pubdate = (TextView) view.findViewById(R.id.tv_pubdate);
            final TextView tv_detail_info = (TextView) view.findViewById(R.id.tv_detail_info);

            // With no data the page stays an empty inflated layout.
            if (this.mData != null && this.mData.size() > 0) {
                final CompJob compJob = this.mData.get(position);
                if (compJob != null) {
                    tv_job_name.setText(compJob.getTitle());
                    tv_company_name.setText(compJob.getCompanyName());
                    tv_salary.setText(compJob.getSalary());
                    tv_area.setText(compJob.getWorkPlace());
                    tv_edu.setText(compJob.getAcademicName());
                    tv_exp.setText(compJob.getLeastYear());
                    tv_pubdate.setText(DateUtil.getFormatTime(compJob.getUpdateDate()));
                    // Opens the job detail screen with this row's CompJob under the key "compJob".
                    tv_detail_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("compJob", compJob);
                            UIHelper.showJobsDetailActivity(getActivity(), bundle);
                        }
                    });
                }
            }
            container.addView(view);
            return view;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public void clear() {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Parses the job rows and reattaches the adapter, so the pager rebuilds its pages from the new
     * list.
     */
    private AsyncHttpResponseHandler compJobHandler = new AsyncHttpResponseHandler(){
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
            CompJobList compJobList = CompJobList.parse(new ByteArrayInputStream(responseBytes));
            if (compJobList != null) {
                List<CompJob> compJobs = compJobList.getRows();
                pagerAdapter.setmData(compJobs);
                viewPager.setAdapter(pagerAdapter);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {

        }
    };
}
