/*
 * Grid measured at the height of all its rows, so it can sit inside a ScrollView that does the
 * scrolling.
 */
package com.solveno.ewgt.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView 里的 GridView：不滚动，高度按全部内容展开
 */
public class OtherGridView extends GridView {

	public OtherGridView(Context context) {
		super(context);
	}

	public OtherGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to
		// fit.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
