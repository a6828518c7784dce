/*
 * An ImageView that starts an endless one-second linear spin about its centre when it is attached
 * while visible, and clears the animation whenever it is set to anything but VISIBLE.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * A loading image that spins while it is shown.
 */
public class AnimImageView extends ImageView {

    public AnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a view that is visible when it is attached starts spinning; setting it to VISIBLE
        // later does not start the spin again.
        if (getVisibility() == VISIBLE) {
            // A pivot of 0.5 relative to self on both axes is the view's centre.
            RotateAnimation spin = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            spin.setDuration(1000L);
            spin.setRepeatCount(Animation.INFINITE);
            spin.setInterpolator(new LinearInterpolator());
            startAnimation(spin);
        }
    }

    // A running animation would keep drawing a hidden view, so hiding stops it.
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            clearAnimation();
        }
    }
}
