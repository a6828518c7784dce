package com.alterel.function.power.acc.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.alterel.ui.widget.ShadowText;

/**
 * The count on the standby cover and the saved time on the result page: a number with its unit,
 * a second number ("2 min 5 s") or an extra suffix ("2/5").
 */
public class CoverShadowTextView extends ShadowText {

	public CoverShadowTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
