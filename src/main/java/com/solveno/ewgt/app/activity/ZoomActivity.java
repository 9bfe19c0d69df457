/*
 * Shows a picture from the "path" extra in a ClipImageLayout. When the action bar button, labelled
 * for cutting, is pressed, the clipped region is saved as a JPEG in a wget folder on external
 * storage and its path is returned. Files of one megabyte or more are shown from a system
 * thumbnail instead of being decoded at full size. The caller gets result code 1 with the saved
 * file path under "path". A failure shows a toast and keeps the screen open.
 */
package com.solveno.ewgt.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.solveno.ewgt.app.R;
import com.solveno.ewgt.app.base.AppContext;
import com.solveno.ewgt.app.base.BaseActivity;
import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.ImageUtils;
import com.solveno.ewgt.app.view.ClipImageLayout;

import java.io.FileOutputStream;

import org.apache.commons.lang3.StringUtils;

/*照片裁剪*/
public class ZoomActivity extends BaseActivity {

	private ClipImageLayout mClipImageLayout;
	private String savePath;
	private TextView actionbar_save;
	private String path = "";
	@Override
	protected int getActionBarCustomView() {
		return R.layout.actionbar_custom_other;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.photo_zoom;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.activi_title_zoom;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected void init(Bundle savedInstanceState) {

		mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		actionbar_save = (TextView) findViewById(R.id.actionbar_save);
		actionbar_save.setText("剪切");
		actionbar_save.setOnClickListener(this);
		path = getIntent().getStringExtra("path");

		// A missing or blank path leaves the clip layout without a bitmap.
		if (StringUtils.isNotBlank(path)) {
			Bitmap rBitmap = null;
			// Integer division truncates to whole megabytes: 1,572,864 bytes gives 1 and takes the
			// thumbnail branch, while 1,048,575 bytes gives 0 and is decoded at full size.
			long fileSize = FileUtils.getFileSize(path) / 1024 / 1024;
			if (fileSize >= 1) {
				// The thumbnail is looked up by the file name alone, not the full path.
				String fileName = FileUtils.getFileName(path);
				rBitmap = ImageUtils.loadImgThumbnail(ZoomActivity.this,
						fileName, MediaStore.Images.Thumbnails.MINI_KIND);
			} else {
				rBitmap = ImageUtils.getBitmapByPath(path);
			}

			// When neither loader returns a bitmap, the layout is left without one.
			if (rBitmap != null) {
				mClipImageLayout.setBitMap(rBitmap);
			}
		}

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_save:
			try {
				// Stays empty when the save location check fails, so the FileOutputStream below
				// throws and the catch says so and leaves the screen open with no result.
				String savepath = "";
				if (FileUtils.checkSaveLocationExists()) {
					String saveDir = Environment.getExternalStorageDirectory()
							+ "/wget";
					// The folder is created when missing, before the file path is built.
					if (!FileUtils.checkFilePathExists(saveDir)) {
						FileUtils.createDirectory("/wget");
					}
					// The file name is fixed, so each save overwrites the previous clipped image.
					savepath = saveDir + "/faceImage.jpg";
				}
				Bitmap bitmap= mClipImageLayout.clip();
				FileOutputStream fos = new FileOutputStream(savepath);
				// Quality 100 is the highest JPEG setting; the stream is closed before the result
				// is set, so the file is fully written when the caller reads it.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
				Intent intent = new Intent();
				intent.putExtra("path", savepath);
				// Result code 1 together with the saved path under "path".
				setResult(1, intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				AppContext.showToastShort("保存失败,请稍后再试");
			}
			break;

		default:
			break;
		}
	}
}
