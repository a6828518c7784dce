package com.alterel.function.resultpage;

import android.view.animation.Animation;

/**
 * Marks the layout as animating while the entrance plays, then starts the cards from the first.
 */
class EntranceAnimationListener implements Animation.AnimationListener {
    final PublicResultLayout layout;

    EntranceAnimationListener(PublicResultLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        layout.isAnimating = true;
        layout.startTime = System.currentTimeMillis();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.isAnimating = false;
        layout.animateCardIn(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
