/*
 * Runnable that reveals one result card with the animation set given at construction, so the
 * reveal can be posted or delayed.
 */
package com.alterel.function.resultpage;

import android.view.View;
import android.view.animation.AnimationSet;

/**
 * Makes a card visible and plays its entrance.
 */
class CardAnimationStarter implements Runnable {
    final PublicResultLayout layout;
    final ResultPageCommonCard card;
    final AnimationSet set;

    CardAnimationStarter(PublicResultLayout layout, ResultPageCommonCard card, AnimationSet set) {
        this.layout = layout;
        this.card = card;
        this.set = set;
    }

    @Override
    public void run() {
        // Shown before animating, or the entrance would play unseen.
        card.setVisibility(View.VISIBLE);
        card.startAnimation(set);
    }
}
