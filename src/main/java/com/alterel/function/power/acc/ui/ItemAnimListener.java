package com.alterel.function.power.acc.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ItemAnimListener extends AnimatorListenerAdapter {
    final AccCoverAnimLayout layout;
    final CoverItem item;

    ItemAnimListener(AccCoverAnimLayout layout, CoverItem item) {
        this.layout = layout;
        this.item = item;
    }

    // The icon has faded: its step is done (a success for the last icon), then the next one shows.
    @Override
    public void onAnimationEnd(Animator animation) {
        layout.callback.onStepDone(item.type == 2);
        layout.nextItem();
    }
}
