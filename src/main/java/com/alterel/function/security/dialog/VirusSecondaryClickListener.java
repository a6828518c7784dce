package com.alterel.function.security.dialog;

import android.content.DialogInterface;

/**
 * The secondary button of the virus dialog. The button closes the dialog itself; there is nothing
 * to report.
 */
class VirusSecondaryClickListener implements DialogInterface.OnClickListener {
    final SecurityVirusDialog owner;

    VirusSecondaryClickListener(SecurityVirusDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
