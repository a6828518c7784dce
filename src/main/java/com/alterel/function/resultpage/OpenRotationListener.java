/*
 * Chains two rotations: when the animation it listens to ends, it starts the stored next rotation
 * on the animator. The two subclasses reuse this unchanged with other next rotations.
 */
package com.alterel.function.resultpage;

import android.view.animation.Animation;

import com.alterel.ui.animation.Rotate3dAnimation;
import com.alterel.ui.widget.CmViewAnimator;

/**
 * The opening tilt hands the animator the turn back to straight.
 */
class OpenRotationListener implements Animation.AnimationListener {
    final PublicResultView resultView;
    final CmViewAnimator animator;
    final Rotate3dAnimation next;

    OpenRotationListener(PublicResultView resultView, CmViewAnimator animator, Rotate3dAnimation next) {
        this.resultView = resultView;
        this.animator = animator;
        this.next = next;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Starting only at the end keeps the two rotations from overlapping on the animator.
        animator.startAnimation(next);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
