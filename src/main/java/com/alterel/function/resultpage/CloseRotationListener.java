/*
 * Listener on the result view's flip that sets hasResult at its end and ignores start and repeat.
 */
package com.alterel.function.resultpage;

import android.view.animation.Animation;

/**
 * The flip has come to rest on the result.
 */
class CloseRotationListener implements Animation.AnimationListener {
    final PublicResultView resultView;

    CloseRotationListener(PublicResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Set only at the end, so hasResult stays false while the flip runs.
        resultView.hasResult = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
