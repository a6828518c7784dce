package com.alterel.function.setting;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Moves the progress bar with the page load and hides it when the load is done.
 */
class LocalWebChromeClient extends WebChromeClient {
    final LocalWebActivity activity;

    LocalWebChromeClient(LocalWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
