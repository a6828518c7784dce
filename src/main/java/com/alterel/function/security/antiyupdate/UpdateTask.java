package com.alterel.function.security.antiyupdate;

import com.keniu.security.update.callback.UpdateCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The update engine. Reads version.ini ("version=1.0.0.2", then one "fileName=sizeInBytes" line
 * per library file, the files lying beside version.ini), compares the version with the local one
 * and downloads the files flat into the download directory. After an installed update the index
 * file gets the same content.
 */
class UpdateTask {
    // A system property that replaces the code's version.ini URL, e.g. with a local server's.
    static final String URL_PROPERTY = "antiy.update.url";
    static final int STATE_CHECK_FAILED = 1;
    static final int STATE_DOWNLOAD_FAILED = 2;
    static final int STATE_INSTALL_FAILED = 3;

    private final String localVersion;
    private final String indexFilePath;
    private final String downloadDir;
    private final String versionUrl;
    private final UpdateCallback callback;
    private volatile boolean stopped = false;
    private int downloaded = 0;

    // The last argument is not used by this task.
    UpdateTask(String localVersion, String indexFilePath, String downloadDir, String versionUrl, UpdateCallback callback, boolean flag) {
        this.localVersion = localVersion;
        this.indexFilePath = indexFilePath;
        this.downloadDir = downloadDir;
        this.versionUrl = versionUrl;
        this.callback = callback;
    }

    // Ends the run at its next step or read; the callback then hears only onFinished.
    void stop() {
        this.stopped = true;
    }

    // Blocks until the run ends; every ending calls onFinished.
    void run() {
        String url = System.getProperty(URL_PROPERTY, this.versionUrl);
        boolean updated = false;
        String version = null;
        List<String> names = new ArrayList<String>();
        List<Integer> sizes = new ArrayList<Integer>();
        int total = 0;
        ByteArrayOutputStream ini = new ByteArrayOutputStream();
        try {
            if (fetch(url, ini, false)) {
                for (String line : ini.toString("UTF-8").split("\n")) {
                    int index = line.indexOf('=');
                    if (index > 0) {
                        String key = line.substring(0, index).trim();
                        String value = line.substring(index + 1).trim();
                        if (key.equals("version")) {
                            version = value;
                        } else {
                            int size = Integer.parseInt(value);
                            names.add(key);
                            sizes.add(size);
                            total += size;
                        }
                    }
                }
            }
        } catch (Exception e) {
            version = null;
        }
        if (this.stopped) {
            // Stopped during the check: nothing more is told.
        } else if (version == null || names.isEmpty()) {
            this.callback.onFailed(STATE_CHECK_FAILED, 0, url);
        } else if (compareVersion(version, this.localVersion) <= 0) {
            this.callback.onLatest();
        } else if (this.callback.onNewVersion(version, total) && !this.stopped) {
            new File(this.downloadDir).mkdirs();
            String base = url.substring(0, url.lastIndexOf('/') + 1);
            boolean failed = false;
            for (int i = 0; i < names.size() && !failed && !this.stopped; i++) {
                File file = new File(this.downloadDir, names.get(i));
                // A missing file, a broken connection or a short body fails the whole update.
                failed = !download(base + names.get(i), file) || file.length() != sizes.get(i).intValue();
                if (failed && !this.stopped) {
                    this.callback.onFailed(STATE_DOWNLOAD_FAILED, total, base + names.get(i));
                }
            }
            if (!failed && !this.stopped && this.callback.onDownloaded(version, total)) {
                writeIndex(ini.toByteArray());
                updated = true;
            }
        }
        this.callback.onFinished(updated, updated ? version : this.localVersion);
    }

    private boolean download(String url, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return fetch(url, out, true);
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    private void writeIndex(byte[] content) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(this.indexFilePath);
            out.write(content);
        } catch (IOException e) {
        } finally {
            close(out);
        }
    }

    // Copies the body of a 200 answer into out; with progress, every read is told as bytes so far.
    private boolean fetch(String url, OutputStream out, boolean progress) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            int count;
            while (!this.stopped && (count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                if (progress) {
                    this.downloaded += count;
                    this.callback.onProgress(this.downloaded);
                }
            }
            in.close();
            return !this.stopped;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void close(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
            }
        }
    }

    // Compares dotted versions part by part as numbers ("1.0.0.10" is newer than "1.0.0.9"); a
    // missing or non-numeric part counts as 0.
    static int compareVersion(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int diff = part(parts1, i) - part(parts2, i);
            if (diff != 0) {
                return diff > 0 ? 1 : -1;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int index) {
        try {
            return index < parts.length ? Integer.parseInt(parts[index].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
