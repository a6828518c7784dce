/*
 * Holds a view and its fade-out animation so the fade can start later, when this Runnable is run.
 */
package com.alterel.function.resultpage;

import android.view.View;
import android.view.animation.Animation;

/**
 * Starts the top area's fade-out, if the top area is there.
 */
class FadeOutRunnable implements Runnable {
    final PublicResultView resultView;
    final View topArea;
    final Animation fadeOut;

    FadeOutRunnable(PublicResultView resultView, View topArea, Animation fadeOut) {
        this.resultView = resultView;
        this.topArea = topArea;
        this.fadeOut = fadeOut;
    }

    @Override
    public void run() {
        // A null top area makes the run do nothing instead of throwing.
        if (topArea != null) {
            topArea.startAnimation(fadeOut);
        }
    }
}
