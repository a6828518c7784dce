package com.alterel.function.security.dialog;

import com.alterel.function.security.model.ScanResultModel;

/**
 * What the user did in ScanResultDialog.
 */
public interface ScanResultCallback {
    int ACTION_PRIMARY = 1;
    int ACTION_SECONDARY = 2;
    int ACTION_BACK = 3;
    int ACTION_NOTE = 4;
    int ACTION_PIN_OK = 5;

    /** A button, the note or the back key: one of the ACTION_ values. */
    void onResultAction(int action);

    /** The user confirmed that the model is ignored from now on. */
    void onIgnore(ScanResultModel model);
}
