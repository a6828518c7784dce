package com.alterel.function.power.acc.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alterel.util.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the icons of the stopped apps one after another: each icon shows, then fades out. The
 * callback hears updateCount when an icon shows and onStepDone when it has faded (success for the
 * last icon, type 2).
 */
public class AccCoverAnimLayout extends FrameLayout {
    /** An icon fades out in STEP_MILLIS. */
    static final long STEP_MILLIS = 400;
    private final List<CoverItem> items = new ArrayList<CoverItem>();
    final ImageView iconView;
    CoverCallback callback;
    private ObjectAnimator animator;
    private boolean stepping;

    public AccCoverAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        int size = DimenUtils.dpToPx(48f);
        addView(iconView, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setCallback(CoverCallback callback) {
        this.callback = callback;
    }

    public void addItem(CoverItem item) {
        items.add(item);
        if (!stepping) {
            nextItem();
        }
    }

    final void nextItem() {
        stepping = !items.isEmpty();
        if (!stepping) {
            return;
        }
        CoverItem item = items.remove(0);
        iconView.setImageDrawable(item.icon);
        callback.updateCount();
        animator = ObjectAnimator.ofFloat(iconView, "alpha", 1f, 0f);
        animator.setDuration(STEP_MILLIS);
        animator.addListener(new ItemAnimListener(this, item));
        animator.start();
    }

    /** The result state: the last icon fades back in. */
    public void startAnimation() {
        animator = ObjectAnimator.ofFloat(iconView, "alpha", 0f, 1f);
        animator.setDuration(STEP_MILLIS);
        animator.start();
    }

    /** Ends the running animation without reporting its step. */
    public void stopAnimation() {
        stepping = false;
        if (null != animator) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    public void clearItems() {
        items.clear();
        iconView.setImageDrawable(null);
    }
}
