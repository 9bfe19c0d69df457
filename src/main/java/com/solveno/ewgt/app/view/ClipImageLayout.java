/*
 * Avatar crop view built from two full-size layers. A ClipZoomImageView is dragged and pinched by
 * the user, and a ClipBorderView above it darkens everything outside the square crop box. Both
 * layers compute the box with the same clipRect call, so the picture limits, the drawn frame and
 * the cropped area agree. setBitMap fits the picture so its short side fills the box. After every
 * gesture, checkBorder pulls the picture back to cover the box, and clip() renders the view and
 * cuts out the box.
 */
package com.solveno.ewgt.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 头像裁剪：可拖动、双指缩放的图片，上面盖一个正方形裁剪框（左右各留边距），
 * clip() 返回框内的图像。图片始终铺满裁剪框。
 */
public class ClipImageLayout extends RelativeLayout {

	private ClipZoomImageView mZoomImageView;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The 20dp margin left and right of the box comes to 60 px at density 3.
		int padding = (int) (20 * getResources().getDisplayMetrics().density);
		mZoomImageView = new ClipZoomImageView(context, padding);
		addView(mZoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(new ClipBorderView(context, padding), new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public void setBitMap(Bitmap bitmap) {
		mZoomImageView.setImageBitmap(bitmap);
	}

	/** 裁剪出框内的图像 */
	public Bitmap clip() {
		return mZoomImageView.clip();
	}

	/** 裁剪框在 width x height 区域中的位置 */
	private static RectF clipRect(int width, int height, int padding) {
		// The box is a square as wide as the view less both margins, centered vertically. A
		// 1080x1920 view with 60 px margins gives (60, 480, 1020, 1440).
		float size = width - 2 * padding;
		float top = (height - size) / 2;
		return new RectF(padding, top, padding + size, top + size);
	}

	/** 可拖动、缩放的图片 */
	private static class ClipZoomImageView extends ImageView {

		private Matrix mMatrix = new Matrix();
		private ScaleGestureDetector mScaleDetector;
		private int mPadding;
		/**
		 * mFitted keeps later fit() calls from resetting the user's zoom; it is cleared whenever
		 * the bitmap or the view size changes. mMinScale is the fitting scale and the lower bound
		 * for pinching.
		 */
		private boolean mFitted;
		private float mMinScale;
		private float mLastX, mLastY;
		private int mLastPointerCount;

		ClipZoomImageView(Context context, int padding) {
			super(context);
			mPadding = padding;
			setScaleType(ScaleType.MATRIX);
			mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					float factor = detector.getScaleFactor();
					float scale = getScale();
					// 缩放范围：初始大小 ~ 初始大小的4倍
					if (scale * factor < mMinScale) {
						factor = mMinScale / scale;
					} else if (scale * factor > mMinScale * 4) {
						factor = mMinScale * 4 / scale;
					}
					mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
					// Zooming about the fingers can move an edge inside the box, and checkBorder
					// shifts it back.
					checkBorder();
					return true;
				}
			});
		}

		@Override
		public void setImageBitmap(Bitmap bm) {
			super.setImageBitmap(bm);
			mFitted = false;
			fit();
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			mFitted = false;
			fit();
		}

		/** 初始：图片居中，短边正好铺满裁剪框 */
		private void fit() {
			Drawable d = getDrawable();
			// Before layout the width is 0, so fitting waits for onSizeChanged.
			if (mFitted || d == null || getWidth() == 0) {
				return;
			}
			float size = getWidth() - 2 * mPadding;
			// The larger ratio makes both sides cover the box. An 800x600 picture and a 960 px box
			// give max(1.2, 1.6) = 1.6, which makes the picture 1280x960.
			mMinScale = Math.max(size / d.getIntrinsicWidth(), size / d.getIntrinsicHeight());
			mMatrix.reset();
			// Centering first and then scaling about the view center keeps the picture centered.
			mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth()) / 2f, (getHeight() - d.getIntrinsicHeight()) / 2f);
			mMatrix.postScale(mMinScale, mMinScale, getWidth() / 2f, getHeight() / 2f);
			setImageMatrix(mMatrix);
			mFitted = true;
		}

		private float getScale() {
			float[] values = new float[9];
			mMatrix.getValues(values);
			// MSCALE_X serves as the scale because the matrix only ever gets equal x/y scales and
			// translations.
			return values[Matrix.MSCALE_X];
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Without a drawable, gestures are consumed and ignored. This check also lets
			// checkBorder, reached only from here and onScale, use the drawable without testing
			// for null.
			if (getDrawable() == null) {
				return true;
			}
			mScaleDetector.onTouchEvent(event);
			// 多指时取中心点拖动
			float x = 0, y = 0;
			int count = event.getPointerCount();
			for (int i = 0; i < count; i++) {
				x += event.getX(i);
				y += event.getY(i);
			}
			x /= count;
			y /= count;
			// When a finger is added or lifted the centroid jumps, so the reference point is reset
			// instead of moving the picture by the jump.
			if (count != mLastPointerCount) {
				mLastX = x;
				mLastY = y;
				mLastPointerCount = count;
			}
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				mMatrix.postTranslate(x - mLastX, y - mLastY);
				checkBorder();
				mLastX = x;
				mLastY = y;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Reset so that the next touch starts from a fresh reference point.
				mLastPointerCount = 0;
				break;
			default:
				break;
			}
			return true;
		}

		/** 调整位置，使图片始终盖住裁剪框 */
		private void checkBorder() {
			Drawable d = getDrawable();
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mMatrix.mapRect(rect);
			RectF clip = clipRect(getWidth(), getHeight(), mPadding);
			float dx = 0, dy = 0;
			// One correction per axis is enough. The scale never goes below mMinScale, so the
			// picture is at least as wide and tall as the box, and fixing one edge cannot uncover
			// the other. For example, a left edge of 100 against a box left of 60 gives dx = -40.
			if (rect.left > clip.left) {
				dx = clip.left - rect.left;
			} else if (rect.right < clip.right) {
				dx = clip.right - rect.right;
			}
			if (rect.top > clip.top) {
				dy = clip.top - rect.top;
			} else if (rect.bottom < clip.bottom) {
				dy = clip.bottom - rect.bottom;
			}
			mMatrix.postTranslate(dx, dy);
			setImageMatrix(mMatrix);
		}

		Bitmap clip() {
			// Renders the whole view, with the picture as transformed, into an ARGB bitmap of the
			// view size, then cuts out the box. Float edges are truncated to whole pixels.
			Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			draw(new Canvas(bitmap));
			RectF clip = clipRect(getWidth(), getHeight(), mPadding);
			return Bitmap.createBitmap(bitmap, (int) clip.left, (int) clip.top, (int) clip.width(),
					(int) clip.height());
		}
	}

	/** 裁剪框：框外半透明遮罩，框为白色细线 */
	private static class ClipBorderView extends View {

		private Paint mPaint = new Paint();
		private int mPadding;

		ClipBorderView(Context context, int padding) {
			super(context);
			mPadding = padding;
			mPaint.setAntiAlias(true);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			RectF clip = clipRect(getWidth(), getHeight(), mPadding);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(0xAA000000);
			// Four rectangles surround the box: full-width bands above and below, and side pieces
			// between them, so no area is darkened twice.
			canvas.drawRect(0, 0, getWidth(), clip.top, mPaint);
			canvas.drawRect(0, clip.bottom, getWidth(), getHeight(), mPaint);
			canvas.drawRect(0, clip.top, clip.left, clip.bottom, mPaint);
			canvas.drawRect(clip.right, clip.top, getWidth(), clip.bottom, mPaint);
			mPaint.setStyle(Paint.Style.STROKE);
			// A 2 px white frame is drawn over the edge of the mask.
			mPaint.setStrokeWidth(2);
			mPaint.setColor(0xFFFFFFFF);
			canvas.drawRect(clip, mPaint);
		}
	}
}
