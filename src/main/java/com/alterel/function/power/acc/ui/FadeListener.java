/*
 * Listener that acts only when the animation starts, turning the window's innerView visible; end
 * and repeat do nothing.
 */
package com.alterel.function.power.acc.ui;

import android.view.View;
import android.view.animation.Animation;

class FadeListener implements Animation.AnimationListener {
    final AccCoverWindow window;

    FadeListener(AccCoverWindow window) {
        this.window = window;
    }

    // The hidden inner view shows as the fade-in starts.
    @Override
    public void onAnimationStart(Animation animation) {
        window.innerView.setVisibility(View.VISIBLE);
    }

    /**
     * No cleanup at the end: the inner view stays visible.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
