package com.alterel.function.resultpage;

/**
 * Told which result card was tapped.
 */
public interface OnCardClickListener {
    void onCardClick(ResultPageCommonCard card);
}
