/*
 * Runs an update of the antiy library stored under the app's files directory and shows the dialogs
 * around it. startUpdate checks for a network and for an update already flagged in AppSettings. It
 * then builds the index, library and download paths from one lib directory and clears the download
 * directory. Finally it hands an UpdateTask to a background UpdateThread while a cancellable wait
 * dialog is up. The package-private show* methods and the wakeWaiter/waitForSignal pair are entry
 * points for the helper classes built with this object, which also read its package-private
 * fields. Each dialog appears only while the context is an Activity that is not finishing.
 */
package com.alterel.function.security.antiyupdate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alterel.config.AppSettings;
import com.alterel.ui.widget.MyAlertDialog;
import com.alterel.ui.widget.MyAlertDialogBuilder;
import com.alterel.util.DialogUtils;
import com.alterel.util.NetworkUtil;
import com.keniu.security.core.MoSecurityApplication;
import com.keniu.security.update.UpdateFileUtil;
import com.keniu.security.update.callback.UpdateCallback;

import java.io.File;
import java.text.DecimalFormat;

public class AntiyLibUpdater {
    /**
     * Set by startUpdate to the antiy directory inside the lib directory, and null before the
     * first successful start.
     */
    String antiyDir;
    UpdateTask updateTask = null;
    Context context = null;
    private MyAlertDialog alertDialog = null;
    DownloadProgressDialog progressDialog = null;
    boolean downloadFailed = false;
    Handler handler;
    /**
     * Set by stopUpdate and never reset in this class, so once stopped it stays true for this
     * instance.
     */
    boolean stopped = false;
    String downloadDir;
    /**
     * Monitor shared only by wakeWaiter and waitForSignal.
     */
    private Object lock = new Object();
    UpdateListener listener = null;
    private String localVersion;
    /**
     * Created once per updater, so every UpdateTask that startUpdate builds reports to the same
     * callback object.
     */
    private UpdateCallback updateCallback = new AntiyUpdateCallback(this);

    /**
     * The local version is read once here, so a version saved later is not seen by this instance.
     * With a null context no handler is created, and startUpdate then always returns false. The
     * handler is bound to the main looper, so the messages it receives are handled on the UI
     * thread.
     */
    public AntiyLibUpdater(Context context, UpdateListener listener) {
        this.context = context;
        this.localVersion = getLocalVersion();
        this.listener = listener;
        if (context != null) {
            this.handler = new UpdateHandler(this, context.getMainLooper());
        }
    }

    /**
     * Returns true only when the background thread was started. The updating flag is set only
     * after prepareDownloadDir succeeds, so an early exit never leaves the flag stuck at true.
     */
    public boolean startUpdate() {
        if (this.handler == null || !isNetworkAvailable()) {
            showNoNetworkDialog();
            return false;
        } else if (AppSettings.getInstance(MoSecurityApplication.getInstance()).isAntiyLibUpdating()) {
            DialogUtils.showToast(MoSecurityApplication.getInstance(), MoSecurityApplication.getInstance().getString(2131165766));
            return false;
        } else {
            String libDir = getLibDir();
            // getLocalVersion never returns an empty string, so in practice this exit depends on
            // the lib directory being resolved.
            if (TextUtils.isEmpty(libDir) || TextUtils.isEmpty(this.localVersion)) {
                return false;
            }
            // The index file antiylib.ini, the library directory antiy and the download directory
            // antiy_down all sit side by side in the same lib directory.
            String indexName = UpdateFileUtil.ensureTrailingSeparator(libDir) + "antiylib.ini";
            this.antiyDir = UpdateFileUtil.ensureTrailingSeparator(libDir) + "antiy";
            this.downloadDir = UpdateFileUtil.ensureTrailingSeparator(libDir) + "antiy_down";
            // This call may replace downloadDir with a suffixed name, so downloadDir must be read
            // after it, as the UpdateTask below does.
            if (!prepareDownloadDir()) {
                return false;
            }
            AppSettings.getInstance(MoSecurityApplication.getInstance()).setAntiyLibUpdating(true);
            // Reset on each run so a failure from an earlier run does not carry over.
            this.downloadFailed = false;
            this.updateTask = new UpdateTask(this.localVersion, indexName, this.downloadDir, "https://update-server.example/antiyscan/version.ini", this.updateCallback, false);
            // The thread is started before the dialog, and the dialog is skipped when the context
            // is not a live Activity, so the update runs either way.
            new UpdateThread(this, "AntiyLibUpdate_startUpdate").start();
            showUpdateDialog();
            return true;
        }
    }

    /**
     * Clears the shared flag even when no task exists, which lets a later startUpdate proceed.
     */
    public void stopUpdate() {
        this.stopped = true;
        AppSettings.getInstance(MoSecurityApplication.getInstance()).setAntiyLibUpdating(false);
        if (this.updateTask != null) {
            this.updateTask.stop();
        }
    }

    /**
     * Wakes one thread blocked in waitForSignal. notify is not remembered, so a call made before
     * the other thread starts waiting does not release it.
     */
    final void wakeWaiter() {
        synchronized (this.lock) {
            this.lock.notify();
        }
    }

    /**
     * Blocks the calling thread until wakeWaiter runs. An interrupt also ends the wait, with the
     * exception only printed.
     */
    final void waitForSignal() {
        synchronized (this.lock) {
            try {
                this.lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean fileExists(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * A file is deleted directly. A directory has its direct children deleted and then itself.
     * File.delete only removes empty directories, so if a child directory still has content, the
     * directory stays; prepareDownloadDir checks for that afterwards.
     */
    private void deleteRecursive(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    if (child != null) {
                        child.delete();
                    }
                }
                file.delete();
            }
        }
    }

    // Clears the download directory; if it cannot be removed, picks a free "_N" variant (up to 16 tries).
    private boolean prepareDownloadDir() {
        if (TextUtils.isEmpty(this.downloadDir)) {
            return false;
        }
        deleteRecursive(this.downloadDir);
        if (!fileExists(this.downloadDir)) {
            return true;
        }
        // For example, if antiy_down cannot be removed, antiy_down_1, antiy_down_2 and so on up to
        // antiy_down_16 are tried, and the first name that does not exist is used. If all sixteen
        // exist, the method returns false.
        int suffix = 0;
        while (suffix < 16) {
            suffix++;
            String temp = this.downloadDir + "_" + suffix;
            if (!fileExists(temp)) {
                this.downloadDir = temp;
                return true;
            }
        }
        return false;
    }

    // Copies the files of fromPath into toPath and then tries to delete fromPath; false if nothing was copied or a copy failed.
    boolean copyDirectory(String fromPath, String toPath) {
        if (TextUtils.isEmpty(fromPath) || TextUtils.isEmpty(toPath)) {
            return false;
        }
        boolean ret = false;
        File from = new File(fromPath);
        if (from.isDirectory()) {
            File to = new File(toPath);
            // A plain file at the target path would block mkdirs, so it is removed first.
            if (to.isFile()) {
                to.delete();
            }
            if (!to.exists()) {
                to.mkdirs();
            }
            File[] children = from.listFiles();
            if (children != null) {
                // Only regular files are copied and subdirectories are skipped. ret holds the
                // result of the latest copy, and the loop stops at the first failure, so one
                // failed copy makes the method return false.
                for (File child : children) {
                    if (child != null && child.isFile()) {
                        ret = UpdateFileUtil.copyFile(child.getAbsolutePath(), UpdateFileUtil.ensureTrailingSeparator(toPath) + child.getName());
                        if (!ret) {
                            break;
                        }
                    }
                }
            }
            // Runs whether or not the copies succeeded; it removes the source only if it is empty.
            from.delete();
        }
        return ret;
    }

    private String getLocalVersion() {
        String version = AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).getAntiyLibVersion();
        if (TextUtils.isEmpty(version)) {
            return "0.0.0.0";
        }
        return version;
    }

    /**
     * Uses the application context rather than the context field, so the path does not depend on
     * what the caller passed in. Returns null when the context, its files directory or the path is
     * missing, and startUpdate treats null as failure.
     */
    private String getLibDir() {
        String dataDir = null;
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        if (context != null) {
            File fileDir = context.getFilesDir();
            if (fileDir != null) {
                String path = fileDir.getPath();
                if (!TextUtils.isEmpty(path)) {
                    dataDir = UpdateFileUtil.ensureTrailingSeparator(path) + "lib";
                }
            }
        }
        return dataDir;
    }

    /**
     * A non-Activity context, such as an application context, always yields false, so no dialog is
     * shown for it.
     */
    private boolean isActivityAlive() {
        return this.context != null && (this.context instanceof Activity) && !((Activity) this.context).isFinishing();
    }

    /**
     * Keeps the dialog in alertDialog so that dismissDialog can close it before a result dialog
     * replaces it. The button and dismiss listener are helper objects that hold this updater.
     */
    private void showUpdateDialog() {
        if (isActivityAlive()) {
            MyAlertDialogBuilder builder = new MyAlertDialogBuilder(this.context);
            builder.setTitle(2131165765);
            View content = LayoutInflater.from(this.context).inflate(2130903135, null);
            TextView message = (TextView) content.findViewById(2131493373);
            if (message != null) {
                message.setText(2131165698);
            }
            builder.setView(content);
            builder.setPositiveButton(2131165705, new UpdateCancelListener(this));
            builder.setOnDismissListener(new UpdateDismissListener(this));
            builder.setCanceledOnTouchOutside(true);
            this.alertDialog = builder.show();
        }
    }

    /**
     * The reference is cleared only after a successful dismiss, and exceptions thrown while
     * dismissing are ignored.
     */
    private void dismissDialog() {
        if (isActivityAlive() && this.alertDialog != null && this.alertDialog.isShowing()) {
            try {
                this.alertDialog.dismiss();
                this.alertDialog = null;
            } catch (Exception e) {
            }
        }
    }

    private boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(this.context);
    }

    private void showNoNetworkDialog() {
        if (this.context != null) {
            showAlert(this.context.getString(2131165703), null, false, 0);
        }
    }

    /**
     * Closes both the wait dialog and the progress dialog before reporting. state and url are not
     * used here. The second string is formatted with totalSize and appended on a new line only
     * when both strings are non-empty.
     */
    final void showFailure(int state, int totalSize, String url) {
        dismissDialog();
        dismissProgressDialog();
        if (this.context != null) {
            String message = this.context.getString(2131165699);
            String title = this.context.getString(2131165700, totalSize);
            if (!(TextUtils.isEmpty(message) || TextUtils.isEmpty(title))) {
                message = message + "\r\n" + title;
            }
            showAlert(message, null, false, 0);
        }
    }

    /**
     * Only the progress dialog is closed here. The version line appears only when version is
     * non-empty.
     */
    final void showCompleteDialog(String version) {
        dismissProgressDialog();
        if (this.context != null) {
            showAlert(this.context.getString(2131165706), !TextUtils.isEmpty(version) ? this.context.getString(2131165707, version) : null, false, 0);
        }
    }

    /**
     * Reports the version read at construction, not one from the server.
     */
    final void showLatestVersion() {
        dismissDialog();
        if (this.context != null) {
            showAlert(this.context.getString(2131165706), !TextUtils.isEmpty(this.localVersion) ? this.context.getString(2131165707, this.localVersion) : null, false, 0);
        }
    }

    /**
     * The only caller in this class that passes hasRetry as true, so its dialog gets two buttons
     * and, when fileSize is positive, a size line.
     */
    void showRetryDialog(String serverVersion, int fileSize) {
        dismissDialog();
        if (this.context != null) {
            showAlert(this.context.getString(2131165701), !TextUtils.isEmpty(serverVersion) ? this.context.getString(2131165707, serverVersion) : null, true, fileSize);
        }
    }

    /**
     * Builds every result dialog from one layout. An empty message shows nothing, and the version
     * and size rows are hidden when they have no text. hasRetry chooses between a confirm/retry
     * button pair with AlertDismissListener and a single OK button with AlertCloseListener. The
     * dialog is not stored, so dismissDialog cannot close it.
     */
    private void showAlert(String message, String version, boolean hasRetry, int fileSize) {
        boolean showFileSize = false;
        if (isActivityAlive() && !TextUtils.isEmpty(message)) {
            MyAlertDialogBuilder builder = new MyAlertDialogBuilder(this.context);
            builder.setTitle(2131165765);
            View content = LayoutInflater.from(this.context).inflate(2130903182, null);
            TextView txtMessage = (TextView) content.findViewById(2131493513);
            if (txtMessage != null) {
                txtMessage.setText(message);
            }
            TextView txtVersion = (TextView) content.findViewById(2131493514);
            if (txtVersion != null) {
                if (TextUtils.isEmpty(version)) {
                    txtVersion.setVisibility(View.GONE);
                } else {
                    txtVersion.setText(version);
                }
            }
            TextView txtFilesize = (TextView) content.findViewById(2131493515);
            if (txtFilesize != null) {
                // For example, a fileSize of 3145728 is formatted as 3.00 and inserted into the
                // size string. A fileSize of 0 or less hides the row.
                if (this.context != null && fileSize > 0) {
                    String strSize = formatSize(fileSize);
                    if (!TextUtils.isEmpty(strSize)) {
                        String txtSize = this.context.getString(2131165702, strSize);
                        if (!TextUtils.isEmpty(txtSize)) {
                            txtFilesize.setText(txtSize);
                            showFileSize = true;
                        }
                    }
                }
                if (!showFileSize) {
                    txtFilesize.setVisibility(View.GONE);
                }
            }
            builder.setView(content);
            if (hasRetry) {
                builder.setPositiveButton(2131165697, new AlertConfirmListener(this));
                builder.setNegativeButton(2131165696, new AlertRetryListener(this, fileSize));
                builder.setOnDismissListener(new AlertDismissListener(this));
            } else {
                builder.setPositiveButton(2131165498, new AlertOkListener(this));
                builder.setOnDismissListener(new AlertCloseListener(this));
            }
            builder.setCanceledOnTouchOutside(true);
            builder.show();
        }
    }

    // Formats a byte count as megabytes.
    String formatSize(int size) {
        String strSize = null;
        try {
            // The pattern keeps two decimals and at least one integer digit: 524288 bytes gives
            // 0.50 and 1048576 gives 1.00.
            DecimalFormat format = new DecimalFormat("##0.00");
            float m = ((float) size) / 1048576.0f;
            strSize = format.format(m);
        } catch (Exception e) {
        }
        return strSize;
    }

    /**
     * show runs before setMax and updateProgress because the dialog looks up its views in
     * onCreate, which Android calls on the first show; calling them earlier would reach null
     * views.
     */
    void showProgressDialog(int max) {
        if (isActivityAlive()) {
            this.progressDialog = new DownloadProgressDialog(this, this.context, 2131165765);
            this.progressDialog.setCancelable(false);
            // With setCancelable(false), this button is the user's way to cancel.
            this.progressDialog.setDialogButton(DialogInterface.BUTTON_NEGATIVE, this.context.getString(2131165705), new ProgressCancelClickListener(this));
            this.progressDialog.setOnCancelListener(new ProgressCancelListener(this));
            this.progressDialog.setOnDismissListener(new ProgressDismissListener(this));
            this.progressDialog.show();
            this.progressDialog.setMax(max);
            this.progressDialog.updateProgress(0);
        }
    }

    /**
     * Same guard as dismissDialog: the reference is cleared only after a successful dismiss, and
     * errors are ignored.
     */
    private void dismissProgressDialog() {
        if (isActivityAlive() && this.progressDialog != null && this.progressDialog.isShowing()) {
            try {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            } catch (Exception e) {
            }
        }
    }
}
