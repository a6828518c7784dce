package com.alterel.function.resultpage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * When a card has faded out, takes it off the card list and out of the layout.
 */
class FadeOutEndListener extends AnimatorListenerAdapter {
    final PublicResultLayout layout;
    final View card;

    FadeOutEndListener(PublicResultLayout layout, View card) {
        this.layout = layout;
        this.card = card;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A card before the one being revealed moves the reveal index back with it.
        if (layout.cards.indexOf(card) < layout.currentCardIndex) {
            layout.currentCardIndex--;
        }
        layout.cards.remove(card);
        layout.cardList.removeView(card);
    }
}
