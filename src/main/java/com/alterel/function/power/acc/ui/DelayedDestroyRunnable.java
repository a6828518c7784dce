package com.alterel.function.power.acc.ui;

class DelayedDestroyRunnable implements Runnable {
    final AppStandbyPresenter presenter;

    DelayedDestroyRunnable(AppStandbyPresenter presenter) {
        this.presenter = presenter;
    }

    // Records the accessibility state once the page is gone.
    @Override
    public void run() {
        presenter.refreshAcc();
    }
}
