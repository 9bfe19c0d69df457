/*
 * Shows the camera preview in portrait and decodes QR and other barcodes from it one frame at a
 * time. The surface callbacks and the activity's resume and pause open and close the camera, and
 * openCamera asks for the CAMERA permission when it is missing. Frames come through a one-shot
 * preview callback that onPreviewFrame re-arms after each failed decode. The first decoded text
 * closes the camera, opens the result screen through UIHelper and finishes this activity. mHolder
 * records whether a preview surface exists, and mCamera whether the camera is open.
 */
package com.solveno.ewgt.app.richscan;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.utils.UIHelper;

/**
 * 扫一扫: shows the camera preview and decodes its frames one by one until a code is found, then
 * opens CaptureShowActivity with the decoded text.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	/**
	 * Request code for the permission dialog; onRequestPermissionsResult does not compare it.
	 */
	private static final int REQUEST_CAMERA = 1;

	private Camera mCamera;
	private SurfaceHolder mHolder;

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
		return R.string.capture_title;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_capture;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// This screen uses the shared action bar layout but has nothing to save.
		findViewById(R.id.actionbar_save).setVisibility(View.GONE);
		SurfaceView preview = (SurfaceView) findViewById(R.id.sv_capture_preview);
		preview.getHolder().addCallback(this);
	}

	/**
	 * Decodes one preview frame (NV21, as the camera delivers it: the luminance plane comes first).
	 * Returns the text of the code found in it, or null when the frame holds none.
	 */
	public static String decode(byte[] yuv, int width, int height) {
		// Crops nothing: the left and top offsets are 0 and the size is the full frame, so a
		// 1280x720 frame is searched in all 1280x720 luminance bytes; false means no horizontal
		// mirroring.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0,
				width, height, false);
		try {
			// A new MultiFormatReader is made per frame and tries every format ZXing supports,
			// because no hints are passed.
			Result result = new MultiFormatReader().decode(new BinaryBitmap(
					new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Reads the preview size back from the camera on each frame, because decode needs the real
		// width and height of the byte array.
		Camera.Size size = camera.getParameters().getPreviewSize();
		String text = decode(data, size.width, size.height);
		if (text == null) {
			// Ask for the next frame.
			camera.setOneShotPreviewCallback(this);
			return;
		}
		// Releases the camera before the next activity starts, so the result screen and any later
		// scan can open it again.
		closeCamera();
		UIHelper.showCaptureShowActivity(this, text);
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		// The camera cannot show a preview without a surface, so it is opened only once the holder
		// exists.
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the holder stops onResume and the permission callback from opening a camera
		// with no surface to draw on.
		mHolder = null;
		closeCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the activity comes back while its surface still exists, surfaceCreated is not
		// called again, so the camera is reopened here.
		if (mHolder != null) {
			openCamera();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases the camera whenever the activity leaves the foreground, so other apps can use
		// it.
		closeCamera();
	}

	private void openCamera() {
		// Several paths call this (surface creation, resume, permission result); the guard keeps
		// the camera from being opened twice.
		if (mCamera != null) {
			return;
		}
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
			// Returns without a camera; onRequestPermissionsResult reopens it once the user grants
			// access.
			return;
		}
		try {
			mCamera = Camera.open();
			Camera.Parameters params = mCamera.getParameters();
			// Continuous focus is used only when the device lists it; otherwise the camera keeps
			// its default focus mode.
			if (params.getSupportedFocusModes() != null && params.getSupportedFocusModes()
					.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				mCamera.setParameters(params);
			}
			// Rotates the preview for the portrait screen; frames passed to onPreviewFrame are not
			// rotated by this call.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
			// Starts the one-frame-at-a-time loop that onPreviewFrame keeps going.
			mCamera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			// No camera, or no permission to use it.
			closeCamera();
			AppContext.showToastShort(R.string.capture_no_camera);
			finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result array, as when the dialog is interrupted, is treated the same as a
		// refusal.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// Without a surface, the camera opens later from surfaceCreated instead.
			if (mHolder != null) {
				openCamera();
			}
		} else {
			AppContext.showToastShort(R.string.capture_no_camera);
			finish();
		}
	}

	private void closeCamera() {
		if (mCamera != null) {
			// Clearing the callback first keeps a frame from arriving for a camera that is about
			// to be released.
			mCamera.setOneShotPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			// Reset so openCamera's guard allows a later reopen.
			mCamera = null;
		}
	}
}
