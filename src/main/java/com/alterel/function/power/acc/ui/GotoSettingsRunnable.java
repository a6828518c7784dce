package com.alterel.function.power.acc.ui;

class GotoSettingsRunnable implements Runnable {
    final AppStandbyPresenter presenter;

    GotoSettingsRunnable(AppStandbyPresenter presenter) {
        this.presenter = presenter;
    }

    // The accessibility settings are up: the presenter waits for the return, and the guide shows
    // over the settings.
    @Override
    public void run() {
        presenter.waitingForAcc = true;
        if (null != presenter.openAccHelper) {
            presenter.openAccHelper.show(presenter.context);
        }
    }
}
