package com.alterel.function.resultpage;

import android.view.View;

/**
 * Passes a tap on a card's contents on with the card.
 */
class CardClickAdapter implements View.OnClickListener {
    final ResultPageCommonCard card;
    final OnCardClickListener listener;

    CardClickAdapter(ResultPageCommonCard card, OnCardClickListener listener) {
        this.card = card;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onCardClick(card);
    }
}
