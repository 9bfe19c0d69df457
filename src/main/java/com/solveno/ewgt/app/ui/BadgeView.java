/*
 * Small number badge: a TextView with a red rounded background, white centred 11sp text and
 * horizontal padding, all set in code so it needs no style or drawable resource.
 */
package com.solveno.ewgt.app.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 红色圆角的数字角标
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Sizes are given in dp and converted with density: at density 2, the 8 dp radius is 16 px
		// and the 5 dp padding is 10 px.
		float density = getResources().getDisplayMetrics().density;
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xFFE5453A);
		// With no vertical padding, the height comes from the text, so a one-digit badge is close
		// to round.
		bg.setCornerRadius(8 * density);
		setBackgroundDrawable(bg);
		setTextColor(0xFFFFFFFF);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		setPadding((int) (5 * density), 0, (int) (5 * density), 0);
	}
}
