/*
 * Camera preview surface for tap-to-focus: a touch is handed to CameraFragment.startFocus, and the
 * focus callbacks move and show or hide an indicator image. setIVIndicator and setCameraFragment
 * must both be called before the view gets touches or focus callbacks.
 */
package com.solveno.ewgt.app.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.solveno.ewgt.app.fragment.CameraFragment;

/**
 * 相机预览：点击处对焦，并在该处显示对焦框，对焦结束后隐藏
 */
public class CameraSurfaceView extends SurfaceView implements CameraFocusListener {

	private ImageView mIVIndicator;
	private CameraFragment mCameraFragment;

	public CameraSurfaceView(Context context) {
		super(context);
	}

	public void setIVIndicator(ImageView indicator) {
		mIVIndicator = indicator;
	}

	public void setCameraFragment(CameraFragment fragment) {
		mCameraFragment = fragment;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the finger-down event starts focusing; moves and the finger-up are consumed and
		// ignored.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mCameraFragment.startFocus(event.getX(), event.getY());
		}
		// Returning true keeps receiving the rest of the gesture and stops the touch from reaching
		// views below.
		return true;
	}

	@Override
	public void onFocusBegin(float x, float y) {
		// Centres the indicator on the touch point: at x 300 with an 80 px wide indicator, its
		// left edge is set to 260.
		mIVIndicator.setX(x - mIVIndicator.getWidth() / 2f);
		mIVIndicator.setY(y - mIVIndicator.getHeight() / 2f);
		mIVIndicator.setAlpha(1.0f);
	}

	@Override
	public void onFocusEnd() {
		// Hides the indicator with alpha alone, so it keeps its place and size.
		mIVIndicator.setAlpha(0.0f);
	}
}
