package com.alterel.function.security.monitor;

import com.alterel.util.PackageUtil;

/**
 * Runs off the main thread after the user comes back from the uninstaller: checks for a few
 * seconds whether the app is gone and, if so, runs again on the UI thread to finish the
 * uninstall there.
 */
class ResumeWorker implements Runnable {
    final InstallMonitorDialog owner;
    private boolean uninstalled;

    ResumeWorker(InstallMonitorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (uninstalled) {
            owner.onUninstallDone();
            return;
        }
        // The removal may still be under way when the uninstaller returns.
        for (int i = 0; i < 5; i++) {
            if (!PackageUtil.isInstalled(owner, owner.monitorData.pkgName)) {
                uninstalled = true;
                owner.runOnUiThread(this);
                return;
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
