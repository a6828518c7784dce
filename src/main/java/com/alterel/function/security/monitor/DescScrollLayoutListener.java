package com.alterel.function.security.monitor;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.alterel.util.DimenUtils;

/**
 * After the first layout, caps the description list at a third of the screen height so the
 * buttons stay on screen, then stops listening.
 */
class DescScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final InstallMonitorDialog owner;
    final ScrollView scrollView;

    DescScrollLayoutListener(InstallMonitorDialog owner, ScrollView scrollView) {
        this.owner = owner;
        this.scrollView = scrollView;
    }

    @Override
    public void onGlobalLayout() {
        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int maxHeight = DimenUtils.getScreenHeight() / 3;
        if (scrollView.getHeight() > maxHeight) {
            ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
            lp.height = maxHeight;
            scrollView.setLayoutParams(lp);
        }
    }
}
