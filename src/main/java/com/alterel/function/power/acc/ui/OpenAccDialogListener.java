package com.alterel.function.power.acc.ui;

import com.alterel.function.power.acc.dialog.AccDialogListener;

class OpenAccDialogListener implements AccDialogListener {
    final AppStandbyPresenter presenter;

    OpenAccDialogListener(AppStandbyPresenter presenter) {
        this.presenter = presenter;
    }

    // Both buttons keep the checkbox state as the preset of the next dialog. OK opens the
    // accessibility settings; cancel marks the denial, and start() then closes the flow.
    @Override
    public void onConfirm(boolean checked) {
        presenter.dialogFlag = checked;
        presenter.gotoAccSettingsPage();
    }

    @Override
    public void onCancel(boolean checked) {
        presenter.dialogFlag = checked;
        presenter.denyOpenAcc = true;
        presenter.start();
    }
}
