package com.alterel.function.setting;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the error views when the page can't be loaded.
 */
class LocalWebViewClient extends WebViewClient {
    final LocalWebActivity activity;

    LocalWebViewClient(LocalWebActivity activity) {
        this.activity = activity;
    }

    // Called for errors of the page itself (newer WebViews forward main-frame errors here).
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.showLoadError();
    }
}
