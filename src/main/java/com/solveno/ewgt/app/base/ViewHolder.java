/*
 * Row holder for adapter getView: get reuses the holder stored in a recycled row's tag when it was
 * built for the same layout id, and otherwise inflates a fresh row and tags it with a new holder.
 * getView caches each child found by id in a SparseArray, so later lookups for that row skip
 * findViewById; the setters go through it.
 */
package com.solveno.ewgt.app.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用的列表行 ViewHolder：ViewHolder.get(...) 复用或新建行，按 id 缓存子 View。
 */
public class ViewHolder {

	/**
	 * A stored null reads as absent, so an id missing from the row is searched again on every
	 * lookup.
	 */
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private final int mLayoutId;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mLayoutId = layoutId;
		// The parent supplies layout params but the row is not attached; the adapter view adds it.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get later recognises this row when it is recycled.
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId,
			int position) {
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// Checking the layout id lets one adapter mix row layouts: a recycled row of another
			// layout is not reused.
			if (holder.mLayoutId == layoutId) {
				return holder;
			}
		}
		return new ViewHolder(context, parent, layoutId);
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// Unchecked cast: asking for the wrong view type, such as setText on an ImageView id,
		// throws ClassCastException at the caller.
		return (T) view;
	}

	public void setText(int viewId, String text) {
		TextView tv = getView(viewId);
		tv.setText(text);
	}

	public void setImageBitmap(int viewId, Bitmap bitmap) {
		ImageView iv = getView(viewId);
		iv.setImageBitmap(bitmap);
	}

	public void setOnClick(int viewId, View.OnClickListener listener) {
		getView(viewId).setOnClickListener(listener);
	}

	public void setVisibility(int viewId, int visibility) {
		getView(viewId).setVisibility(visibility);
	}
}
