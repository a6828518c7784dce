package com.alterel.function.security.antiyupdate;

import android.app.Activity;

import com.alterel.config.AppSettings;
import com.keniu.security.core.MoSecurityApplication;
import com.keniu.security.update.callback.UpdateCallback;

/**
 * Runs on the worker thread: posts each event to the owner's handler, waits for the user's answer
 * to the new-version prompt, and installs the downloaded files into the library directory.
 */
class AntiyUpdateCallback implements UpdateCallback {
    final AntiyLibUpdater owner;

    AntiyUpdateCallback(AntiyLibUpdater owner) {
        this.owner = owner;
    }

    // Once the user has stopped the update, no further dialog is posted.
    private void post(int what, int arg1, int arg2, Object obj) {
        if (!owner.stopped) {
            owner.handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
        }
    }

    @Override
    public void onLatest() {
        post(UpdateHandler.MSG_LATEST, 0, 0, null);
    }

    /**
     * Waits until the prompt is answered: "download" leaves stopped false, "not now" or closing it
     * sets it. Without a live Activity no prompt can show, so nothing is downloaded.
     */
    @Override
    public boolean onNewVersion(String version, int totalSize) {
        if (owner.stopped || !(owner.context instanceof Activity) || ((Activity) owner.context).isFinishing()) {
            return false;
        }
        post(UpdateHandler.MSG_NEW_VERSION, totalSize, 0, version);
        owner.waitForSignal();
        return !owner.stopped;
    }

    @Override
    public void onProgress(int downloadedBytes) {
        post(UpdateHandler.MSG_PROGRESS, downloadedBytes, 0, null);
    }

    @Override
    public void onFailed(int state, int totalSize, String url) {
        owner.downloadFailed = true;
        post(UpdateHandler.MSG_FAILED, state, totalSize, url);
    }

    // Copies the downloaded files over the library and stores the new version.
    @Override
    public boolean onDownloaded(String version, int totalSize) {
        if (owner.stopped || owner.downloadFailed) {
            return false;
        }
        if (!owner.copyDirectory(owner.downloadDir, owner.antiyDir)) {
            onFailed(UpdateTask.STATE_INSTALL_FAILED, totalSize, null);
            return false;
        }
        AppSettings.getInstance(MoSecurityApplication.getInstance()).setAntiyLibVersion(version);
        post(UpdateHandler.MSG_COMPLETE, 0, 0, version);
        return true;
    }

    // Every ending stores the check time, clears the app-wide flag and tells the listener.
    @Override
    public void onFinished(boolean updated, String version) {
        AppSettings.getInstance(MoSecurityApplication.getInstance()).setLastCheckTime(System.currentTimeMillis());
        owner.stopUpdate();
        owner.handler.obtainMessage(UpdateHandler.MSG_FINISHED, updated ? 1 : 0, 0, version).sendToTarget();
    }
}
