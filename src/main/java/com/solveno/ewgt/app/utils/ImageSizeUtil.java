package com.solveno.ewgt.app.utils;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Helpers to decode a picture no larger than the view that shows it.
 */
public class ImageSizeUtil {

	/** Width and height in pixels. */
	public static class ImageSize {
		public int width;
		public int height;
	}

	/**
	 * Sample size (a power of two) that brings the picture of options (read with
	 * inJustDecodeBounds) down to about reqWidth x reqHeight.
	 */
	public static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		if (reqWidth <= 0 || reqHeight <= 0)
			return inSampleSize;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * Size the image view shows: its measured size, else its layout size, else its maximum size,
	 * else the screen size.
	 */
	public static ImageSize getImageViewSize(ImageView imageView) {
		ImageSize imageSize = new ImageSize();
		DisplayMetrics metrics = imageView.getContext().getResources().getDisplayMetrics();
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();

		int width = imageView.getWidth();
		if (width <= 0 && lp != null)
			width = lp.width;
		if (width <= 0)
			width = imageView.getMaxWidth();
		if (width <= 0 || width == Integer.MAX_VALUE)
			width = metrics.widthPixels;

		int height = imageView.getHeight();
		if (height <= 0 && lp != null)
			height = lp.height;
		if (height <= 0)
			height = imageView.getMaxHeight();
		if (height <= 0 || height == Integer.MAX_VALUE)
			height = metrics.heightPixels;

		imageSize.width = width;
		imageSize.height = height;
		return imageSize;
	}
}
