/*
 * Runnable holding the layout and an animation set, so the entrance on the layout's
 * resultContainer can be posted to run later.
 */
package com.alterel.function.resultpage;

import android.view.animation.AnimationSet;

/**
 * Plays the entrance on the result container.
 */
class EntranceAnimationStarter implements Runnable {
    final PublicResultLayout layout;
    final AnimationSet set;

    EntranceAnimationStarter(PublicResultLayout layout, AnimationSet set) {
        this.layout = layout;
        this.set = set;
    }

    @Override
    public void run() {
        layout.resultContainer.startAnimation(set);
    }
}
