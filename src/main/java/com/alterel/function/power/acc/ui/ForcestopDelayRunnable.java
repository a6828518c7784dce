package com.alterel.function.power.acc.ui;

class ForcestopDelayRunnable implements Runnable {
    final AppStandbyPresenter presenter;

    ForcestopDelayRunnable(AppStandbyPresenter presenter) {
        this.presenter = presenter;
    }

    // Starts the stop in the cover: the scanner stops the targets, shows each in the cover and
    // hears from its action. Nothing starts when the dialog came instead of the cover.
    @Override
    public void run() {
        if (null == presenter.coverView) {
            return;
        }
        presenter.startForcestop = true;
        presenter.coverView.setActionListener(presenter.scanner);
        presenter.scanner.forcestop(presenter.coverView);
    }
}
