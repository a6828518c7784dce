package com.alterel.function.power.acc.ui;

class HideRunnable implements Runnable {
    final AppStandbyPresenter presenter;

    HideRunnable(AppStandbyPresenter presenter) {
        this.presenter = presenter;
    }

    // Hides the cover window, if one was made.
    @Override
    public void run() {
        if (null != presenter.coverView) {
            presenter.coverView.hideView();
        }
    }
}
