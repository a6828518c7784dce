package com.alterel.function.security.antiyupdate;

import android.content.DialogInterface;

/**
 * The OK button of a final alert (no network, failure, complete, latest): ends the run.
 */
class AlertOkListener implements DialogInterface.OnClickListener {
    final AntiyLibUpdater owner;

    AlertOkListener(AntiyLibUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.stopUpdate();
    }
}
