package com.alterel.function.resultpage;

import android.view.animation.Animation;

/**
 * When a card is in, moves on to the next card, which comes in 100 ms later.
 */
class CardAnimationListener implements Animation.AnimationListener {
    final PublicResultLayout layout;

    CardAnimationListener(PublicResultLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.currentCardIndex++;
        layout.animateCardIn(100);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
