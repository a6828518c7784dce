package com.alterel.function.security.antiyupdate;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Carries the worker's events to the main thread, where the owner's dialogs are shown.
 */
class UpdateHandler extends Handler {
    static final int MSG_LATEST = 1;
    static final int MSG_NEW_VERSION = 2;
    static final int MSG_PROGRESS = 3;
    static final int MSG_FAILED = 4;
    static final int MSG_COMPLETE = 5;
    static final int MSG_FINISHED = 6;
    final AntiyLibUpdater owner;

    UpdateHandler(AntiyLibUpdater owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LATEST:
                owner.showLatestVersion();
                break;
            case MSG_NEW_VERSION:
                // obj is the server version, arg1 the download size in bytes.
                owner.showRetryDialog((String) msg.obj, msg.arg1);
                break;
            case MSG_PROGRESS:
                if (owner.progressDialog != null) {
                    owner.progressDialog.updateProgress(msg.arg1);
                }
                break;
            case MSG_FAILED:
                owner.showFailure(msg.arg1, msg.arg2, (String) msg.obj);
                break;
            case MSG_COMPLETE:
                owner.showCompleteDialog((String) msg.obj);
                break;
            case MSG_FINISHED:
                // arg1 is 1 when a new library was installed, obj the version now in use.
                if (owner.listener != null) {
                    owner.listener.onUpdateFinished(msg.arg1 == 1, (String) msg.obj);
                }
                break;
        }
    }
}
