package com.alterel.function.power.acc.ui;

import com.alterel.config.AppSettings;

class ForcestopRunnable implements Runnable {
    final AppStandbyPresenter presenter;

    ForcestopRunnable(AppStandbyPresenter presenter) {
        this.presenter = presenter;
    }

    // Without root and with the app's accessibility service off nothing can stop the apps, so the
    // open-accessibility dialog comes instead of the cover. Otherwise the cover window shows.
    @Override
    public void run() {
        if (!ProcessScanner.canStop()) {
            presenter.showOpenAccDialog();
            return;
        }
        presenter.coverView = new AccCoverWindow(presenter.context, presenter.fromWhere);
        presenter.coverView.showView();
        AppSettings.getInstance(presenter.context).setForcestopWindowShown(true);
    }
}
