package com.alterel.function.security.dialog;

import com.alterel.function.security.model.ScanMalApkModel;

/**
 * What the user did in SecurityVirusDialog.
 */
public interface VirusDialogCallback {
    /** The action button: the caller runs model.performAction. */
    void onAction(ScanMalApkModel model);

    /** The user confirmed that the model is ignored from now on. */
    void onIgnore(ScanMalApkModel model);
}
