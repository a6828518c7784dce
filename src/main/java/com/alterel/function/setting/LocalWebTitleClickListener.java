package com.alterel.function.setting;

import android.view.View;

/**
 * A tap on the web page title closes the page.
 */
class LocalWebTitleClickListener implements View.OnClickListener {
    final LocalWebActivity activity;

    LocalWebTitleClickListener(LocalWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
