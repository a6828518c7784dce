package com.alterel.function.security.dialog;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.alterel.util.DimenUtils;

/**
 * After the first layout, caps the description at a quarter of the screen height so the dialog
 * fits, then stops listening.
 */
class DescScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SecurityVirusDialog owner;
    final ScrollView scrollView;

    DescScrollLayoutListener(SecurityVirusDialog owner, ScrollView scrollView) {
        this.owner = owner;
        this.scrollView = scrollView;
    }

    @Override
    public void onGlobalLayout() {
        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int maxHeight = DimenUtils.getScreenHeight() / 4;
        if (scrollView.getHeight() > maxHeight) {
            ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
            lp.height = maxHeight;
            scrollView.setLayoutParams(lp);
        }
    }
}
