/*
 * Builds a camera screen in code: a CameraSurfaceView with a focus indicator ImageView stacked on
 * it in a RelativeLayout. Camera ids are found on attach. The front camera is opened in onResume
 * and released in onPause, and the preview starts when the surface is created while a camera is
 * open. The preview is given this fragment, and taps reach startFocus. takePicture leads to
 * onPictureTaken, which decodes the JPEG, writes a rotated copy to wget/faceImage.jpg on external
 * storage and starts ZoomActivity with that path.
 */
package com.solveno.ewgt.app.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.activity.ZoomActivity;
import com.solveno.ewgt.app.ui.CameraFocusListener;
import com.solveno.ewgt.app.ui.CameraSurfaceView;
import com.solveno.ewgt.app.utils.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CameraFragment extends Fragment implements SurfaceHolder.Callback,
		Camera.PictureCallback, Camera.AutoFocusCallback {
	private SurfaceHolder mSurfaceHolder;
	private Camera mCamera;
	/**
	 * -1 means no camera with that facing was found.
	 */
	private int mFrontCameraId = -1;
	private int mBackCameraId = -1;
	public static final String IMAGE_FILE_NAME = "faceImage.jpg";
	private CameraSurfaceView preview;
	private Bitmap rbitmap;
	private CameraFocusListener focusListener;
	private String path = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		preview = new CameraSurfaceView(getActivity());
		preview.getHolder().addCallback(this);
		focusListener = (CameraFocusListener) preview;
		
		ImageView ivIndicator = new ImageView(getActivity());
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.focus_indicator);
		ivIndicator.setImageBitmap(bitmap);
		// The indicator starts fully transparent.
		ivIndicator.setAlpha(0.0f);
		preview.setIVIndicator(ivIndicator);
		preview.setCameraFragment(this);
        RelativeLayout layout = new RelativeLayout(getActivity());
        layout.addView(preview);
        layout.addView(ivIndicator);
		return layout;
	}
	

	public void startFocus(float x, float y) {
		// mCamera is open between onResume and onPause; without a front camera it stays null.
		if (mCamera == null) {
			return;
		}
		focusListener.onFocusBegin(x, y);
		// The focus result arrives in onAutoFocus on this same object.
		mCamera.autoFocus(this);
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// success is ignored, so the indicator is ended whether or not focus locked.
		focusListener.onFocusEnd();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Scanning on attach fills mFrontCameraId before onResume reads it.
		findAvailableCameras();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("camera", "mFrontCameraId" + mFrontCameraId);
		Log.d("camera", "mbackCameraId" + mBackCameraId);
		// Only the front camera is used; mCamera stays null without one, and later calls skip it.
		if(mFrontCameraId!=-1){
			mCamera = Camera.open(mFrontCameraId);

		}else {
			Toast.makeText(getActivity(), "fialed to open camera", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
		}
	}

	private void findAvailableCameras() {
		android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
		int cameraCount = Camera.getNumberOfCameras();
		// When several cameras share a facing, the last index wins: with 0 back, 1 front and 2
		// front, mFrontCameraId ends as 2.
		for (int i = 0; i < cameraCount; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				mFrontCameraId = i;
			}
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				mBackCameraId = i;
			}
		}
	}

	@Override
	public void onPictureTaken(final byte[] data, final Camera camera) {
		
		try {
			// path stays "" when no save location exists; writing to it then fails, and the
			// catch below reports it instead of opening ZoomActivity.
			if(FileUtils.checkSaveLocationExists()){
				//存入SD卡中
				String dir = Environment.getExternalStorageDirectory()+"/wget";
				if(!FileUtils.checkFilePathExists(dir)){
					FileUtils.createDirectory("/wget");
				}
				path = dir+"/"+  IMAGE_FILE_NAME;
			}
			
			final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
					data.length);
			rbitmap = bitmap;
			// The preview stays stopped after a shot; it restarts only in the failure branch
			// below.
			camera.stopPreview();
			getCorrectOrientation();

			// The file is written before ZoomActivity is started, which opens it at once.
			new Runnable() {
				// run() is called directly, so this executes on the calling thread and finishes
				// before the intent is built.
				public void run() {
					FileOutputStream fos = null;
					Matrix matrix = new Matrix();
					// The saved image is turned a fixed 270 degrees, whatever the display
					// rotation.
					matrix.postRotate(270);  
			        Bitmap rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);  
			        
					try { 
						fos = new FileOutputStream(path);
						rotaBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
						// Rethrowing sends the failure to the outer catch, which shows the toast
						// and restarts the preview.
						throw new RuntimeException(e);
					}

				}
			}.run();
			

		} catch (Exception e) {
			// No picture was saved, so ZoomActivity is not opened; the preview starts again.
			Toast.makeText(getActivity(), "拍照失败", Toast.LENGTH_SHORT).show();
			camera.startPreview();
			return;
		}
		
		Intent intent = new Intent();
		intent.setClass(getActivity(), ZoomActivity.class);
		intent.putExtra("path", path);
		// Started from the activity, so request code 1 comes back to the activity's
		// onActivityResult, not this fragment's.
		getActivity().startActivityForResult(intent, 1);
	}

	/**
	 * Maps display rotation to degrees, then combines it with the sensor orientation. Because the
	 * front camera's info is read, the front branch applies. For example, sensor 270 and
	 * ROTATION_0 give (270+0)%360 = 270, then (360-270)%360 = 90. Sensor 270 and ROTATION_90 give
	 * 360%360 = 0, then 0.
	 */
	private int getCorrectOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		// The info of the front camera, the one opened.
		Camera.getCameraInfo(mFrontCameraId, info);
		int degrees = 0;
		int rotation = getActivity().getWindowManager().getDefaultDisplay()
				.getRotation();
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360; // compensate the mirror
		} else { // back-facing
			result = (info.orientation - degrees + 360) % 360;
		}
		Log.d("orientationResult", "" + result);
		return result;

	}

	public void takePicture() {

		if (mCamera != null) {
			mCamera.takePicture(null, null, this);
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.mSurfaceHolder = holder;
		if (mCamera != null) {
			startPreView();
		}
	}

	/**
	 * The display is set first and the size and orientation next, before startPreview. If
	 * setPreviewDisplay throws IOException, it is only printed and no preview starts.
	 */
	private void startPreView() {
		try {
			mCamera.setPreviewDisplay(mSurfaceHolder);
			setPreviewSize();
			setDisplayOrientation();
			mCamera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void setDisplayOrientation() {
		int orientation = getCorrectOrientation();
		mCamera.setDisplayOrientation(orientation);
	}

	private void setPreviewSize() {
		Camera.Parameters cameraparams = mCamera.getParameters();
		List<Camera.Size> listSize = cameraparams.getSupportedPreviewSizes();
		for (Camera.Size size : listSize) {
			Log.d("previewSize", "width:" + size.width + " height "
					+ size.height);
		}

		for (Camera.Size size : listSize) {
			// Integer division makes this a loose 4:3 test: 640x480 gives 160 == 160 and matches,
			// and 1280x720 gives 320 vs 240 and does not. The first match in the list wins; with
			// none, setParameters keeps the current size.
			if (size.width / 4 == size.height / 3) {
				cameraparams.setPreviewSize(size.width, size.height);
				Log.d("previewSize", "SET width:" + size.width + " height "
						+ size.height);
				break;
			}
		}
		mCamera.setParameters(cameraparams);
	}

	private void setPictureSize() {

		Camera.Parameters cameraparams = mCamera.getParameters();
		List<Camera.Size> listSize = cameraparams.getSupportedPictureSizes();

		for (Camera.Size size : listSize) {
			Log.d("picSize", "width:" + size.width + " height " + size.height);
		}

		for (Camera.Size size : listSize) {
			if (size.width / 4 == size.height / 3) {
				cameraparams.setPictureSize(size.width, size.height);
				break;
			}
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
			mCamera.release();
		}

	}

	

}
