package com.alterel.function.resultpage;

import android.view.animation.Animation;

import com.alterel.ui.animation.Rotate3dAnimation;
import com.alterel.ui.widget.CmViewAnimator;

/**
 * The in rotation hands the animator the tilt past straight.
 */
class FinalRotationListener implements Animation.AnimationListener {
    final PublicResultView resultView;
    final CmViewAnimator animator;
    final Rotate3dAnimation next;

    FinalRotationListener(PublicResultView resultView, CmViewAnimator animator, Rotate3dAnimation next) {
        this.resultView = resultView;
        this.animator = animator;
        this.next = next;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animator.startAnimation(next);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
