/*
 * Two stacked buttons, "+" above "-", that animate the bound Baidu map one zoom level in or out.
 * The buttons are built in code, so the view works from a layout file or from new. setMapView must
 * be called before the first click, since onClick reads the map through mMapView.
 */
package com.solveno.ewgt.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;

/**
 * 地图缩放按钮（+ / -），代替百度地图自带的缩放控件
 */
public class MyZoomControls extends LinearLayout implements View.OnClickListener {

	private Button mZoomIn;
	private Button mZoomOut;
	private MapView mMapView;

	public MyZoomControls(Context context) {
		this(context, null);
	}

	public MyZoomControls(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mZoomIn = new Button(context);
		mZoomIn.setText("+");
		mZoomIn.setOnClickListener(this);
		mZoomOut = new Button(context);
		mZoomOut.setText("-");
		mZoomOut.setOnClickListener(this);
		addView(mZoomIn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(mZoomOut, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/** 与地图绑定 */
	public void setMapView(MapView mapView) {
		mMapView = mapView;
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this one listener, so they are told apart by identity.
		if (v == mZoomIn) {
			mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomIn());
		} else if (v == mZoomOut) {
			mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomOut());
		}
	}
}
