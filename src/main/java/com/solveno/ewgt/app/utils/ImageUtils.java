package com.solveno.ewgt.app.utils;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Image helpers for the resume photo.
 */
public class ImageUtils {

	/**
	 * File path of a picture picked from the gallery (a content:// Uri of the media store); the
	 * path itself for a file:// Uri; null when it cannot be found.
	 */
	public static String getAbsoluteImagePath(Activity context, Uri uri) {
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
		if (cursor == null)
			return null;
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Decodes the image file at filePath; null when there is no such file or it is no image.
	 */
	public static Bitmap getBitmapByPath(String filePath) {
		if (filePath == null || !new File(filePath).isFile())
			return null;
		return BitmapFactory.decodeFile(filePath);
	}

	/**
	 * Media-store thumbnail (kind: MediaStore.Images.Thumbnails.MINI_KIND or MICRO_KIND) of the
	 * picture whose file name is imgName; null when the media store has no such picture.
	 */
	public static Bitmap loadImgThumbnail(Activity context, String imgName, int kind) {
		String[] proj = { MediaStore.Images.Media._ID };
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
				MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[] { imgName }, null);
		if (cursor == null)
			return null;
		try {
			if (!cursor.moveToFirst())
				return null;
			return MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
					cursor.getLong(0), kind, null);
		} finally {
			cursor.close();
		}
	}
}
