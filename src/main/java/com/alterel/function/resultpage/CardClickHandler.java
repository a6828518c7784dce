package com.alterel.function.resultpage;

/**
 * A tapped card has been acted on, so it leaves the page: the layout fades it out and removes it.
 * The features the cards recommend (3 disable clear junk, 2 charge saver, 4 sdcard junk clean,
 * 8 locker) are not part of this app.
 */
class CardClickHandler implements OnCardClickListener {
    final PublicResultLayout layout;

    CardClickHandler(PublicResultLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onCardClick(ResultPageCommonCard card) {
        layout.removeCardOfType(card.getCardType());
    }
}
