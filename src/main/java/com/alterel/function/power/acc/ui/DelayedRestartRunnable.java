package com.alterel.function.power.acc.ui;

import android.content.Intent;

class DelayedRestartRunnable implements Runnable {
    final AppStandbyPresenter presenter;

    DelayedRestartRunnable(AppStandbyPresenter presenter) {
        this.presenter = presenter;
    }

    // Opens the page again with the intent that opened it.
    @Override
    public void run() {
        Intent intent = new Intent(presenter.activity.getIntent());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        presenter.context.startActivity(intent);
    }
}
