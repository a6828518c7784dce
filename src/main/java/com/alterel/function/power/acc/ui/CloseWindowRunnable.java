package com.alterel.function.power.acc.ui;

class CloseWindowRunnable implements Runnable {
    final AppStandbyPresenter presenter;

    CloseWindowRunnable(AppStandbyPresenter presenter) {
        this.presenter = presenter;
    }

    // Hides the cover window; after a denied accessibility request the page closes too.
    @Override
    public void run() {
        if (null != presenter.coverView) {
            presenter.coverView.hideView();
        }
        if (presenter.denyOpenAcc) {
            presenter.activity.finish();
        }
    }
}
