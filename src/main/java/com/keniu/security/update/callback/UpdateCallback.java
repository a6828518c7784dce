package com.keniu.security.update.callback;

/**
 * The events of one update run, told on the worker thread in this order: the check's answer
 * (latest, new version or failure), then progress, the finished download and the end of the run.
 */
public interface UpdateCallback {
    /** The server has nothing newer than the local version. */
    void onLatest();

    /** The server has a newer version of totalSize bytes; true downloads it, false ends the run. */
    boolean onNewVersion(String version, int totalSize);

    /** downloadedBytes counts every byte of this run so far. */
    void onProgress(int downloadedBytes);

    /** The check or a download failed; nothing is installed. */
    void onFailed(int state, int totalSize, String url);

    /** Every file is in the download directory; true once they are installed. */
    boolean onDownloaded(String version, int totalSize);

    /** The run has ended; version is the one now installed. */
    void onFinished(boolean updated, String version);
}
