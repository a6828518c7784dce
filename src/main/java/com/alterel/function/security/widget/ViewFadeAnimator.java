package com.alterel.function.security.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades a view out over 300 ms and then tells the listener.
 */
public class ViewFadeAnimator {
	private final ObjectAnimator fade;

	public ViewFadeAnimator(View view, Animator.AnimatorListener listener) {
		fade = ObjectAnimator.ofFloat(view, "alpha", 1F, 0F);
		fade.setDuration(300L);
		fade.addListener(listener);
	}

	/** Starts the fade on the given view. */
	public void start(View target) {
		fade.setTarget(target);
		fade.start();
	}
}
