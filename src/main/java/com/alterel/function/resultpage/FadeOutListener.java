package com.alterel.function.resultpage;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the top area has faded out, shows the card holder with its out animation and hides the top
 * area on a later pass.
 */
class FadeOutListener implements Animation.AnimationListener {
    final PublicResultView resultView;

    FadeOutListener(PublicResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        resultView.cardHolder.setVisibility(View.VISIBLE);
        resultView.cardHolder.startAnimation(resultView.outAnimation);
        resultView.post(new HideViewTask(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
