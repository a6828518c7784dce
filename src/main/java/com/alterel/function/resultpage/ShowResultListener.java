package com.alterel.function.resultpage;

import android.view.animation.Animation;

/**
 * Puts the sub text under the result as the top area comes in, and reveals the cards when it is
 * in.
 */
class ShowResultListener implements Animation.AnimationListener {
    final PublicResultView resultView;

    ShowResultListener(PublicResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        resultView.titleText.setText(resultView.subText);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        resultView.onResultShown();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
