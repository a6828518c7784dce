package com.alterel.function.power.acc.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class AnimatorEndListener extends AnimatorListenerAdapter {
    final AccCoverWindow window;
    final ObjectAnimator fadeIn;

    AnimatorEndListener(AccCoverWindow window, ObjectAnimator fadeIn) {
        this.window = window;
        this.fadeIn = fadeIn;
    }

    // The title has faded out: it shows the remaining time, then fades back in.
    @Override
    public void onAnimationEnd(Animator animation) {
        window.showRemainingTime();
        fadeIn.start();
    }
}
