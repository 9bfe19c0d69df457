/*
 * Hosts a camera preview screen: init places a CameraFragment in the camera_preview container,
 * hides the shared action bar's save item and wires the TakePic button to the fragment's
 * takePicture. Any result that comes back carrying data is passed straight on to the calling
 * screen under result code 1, and this activity then closes.
 */
package com.solveno.ewgt.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.fragment.CameraFragment;

public class MyCameraActivity extends BaseActivity {
	private CameraFragment cameraFragment;
	private TextView action_save;

	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_camera;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.activi_title_phone;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		cameraFragment = new CameraFragment();
		final Button button = (Button) findViewById(R.id.TakePic);

		action_save = (TextView) findViewById(R.id.actionbar_save);
		action_save.setVisibility(View.GONE);

		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cameraFragment.takePicture();
			}
		});

		// This is the platform FragmentManager, not the support one, so CameraFragment has to be a
		// platform fragment for replace to accept it.
		getFragmentManager().beginTransaction()
				.replace(R.id.camera_preview, cameraFragment).commit();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without data is ignored, so the preview stays open.
		if (data != null) {
			setResult(1, data);
			finish();
		}
	}
}
