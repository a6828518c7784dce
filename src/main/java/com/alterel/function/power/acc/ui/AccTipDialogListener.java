/*
 * Answers the accessibility tip dialog for an AppStandbyPresenter and ignores the checkbox state
 * on both buttons.
 */
package com.alterel.function.power.acc.ui;

import com.alterel.function.power.acc.dialog.AccDialogListener;

class AccTipDialogListener implements AccDialogListener {
    final AppStandbyPresenter presenter;

    AccTipDialogListener(AppStandbyPresenter presenter) {
        this.presenter = presenter;
    }

    // OK opens the accessibility settings; cancel only closes the dialog.
    @Override
    public void onConfirm(boolean checked) {
        // Hands the navigation to the presenter.
        presenter.gotoAccSettingsPage();
    }

    @Override
    public void onCancel(boolean checked) {
    }
}
