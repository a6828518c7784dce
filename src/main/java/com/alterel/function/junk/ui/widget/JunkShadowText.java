/*
 * Formats a byte count as text, then shows the part before its last space as the number and the
 * rest as the unit.
 */
package com.alterel.function.junk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alterel.ui.widget.ShadowText;
import com.alterel.util.SizeFormatUtils;

/**
 * A size in bytes drawn as its number and unit ("12.50" "MB").
 */
public class JunkShadowText extends ShadowText {

	public JunkShadowText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxTextSize(int size) {
		setMaxTextSize(size, true);
	}

	public void setJunkSize(long size) {
		String text = SizeFormatUtils.formatSize(size);
		// For "12.50 MB" the space is at index 5, which gives the number "12.50" and the unit
		// "MB".
		int space = text.lastIndexOf(' ');
		setNumber(text.substring(0, space), false);
		setUnit(text.substring(space + 1), true);
	}
}
