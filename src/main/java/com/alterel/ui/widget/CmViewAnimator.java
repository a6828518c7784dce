package com.alterel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

/**
 * Shows one child at a time and plays the set in and out animations when the child changes.
 */
public class CmViewAnimator extends ViewAnimator {

	public CmViewAnimator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
