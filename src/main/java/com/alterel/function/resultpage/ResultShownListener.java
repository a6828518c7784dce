package com.alterel.function.resultpage;

import android.view.animation.Animation;

/**
 * Once the card holder is in, plays the result layout's entrance, which then brings in the cards.
 */
class ResultShownListener implements Animation.AnimationListener {
    final PublicResultView resultView;

    ResultShownListener(PublicResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        resultView.resultLayout.playEntranceAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
