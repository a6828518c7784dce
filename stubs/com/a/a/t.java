// Stands in for the object animator of an obfuscated outside animation library (not available),
// handing on to android.animation.ObjectAnimator: a(target, property, values) = ofFloat,
// b(duration) = setDuration, a() = start, a(listener) = an end listener.
package com.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

public class t {
    final ObjectAnimator animator;

    private t(ObjectAnimator animator) {
        this.animator = animator;
    }

    public static t a(Object target, String property, float... values) {
        return new t(ObjectAnimator.ofFloat(target, property, values));
    }

    public t b(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void a() {
        animator.start();
    }

    public void a(b listener) {
        animator.addListener(new EndAdapter(this, listener));
    }

    static class EndAdapter extends AnimatorListenerAdapter {
        final t owner;
        final b listener;

        EndAdapter(t owner, b listener) {
            this.owner = owner;
            this.listener = listener;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            listener.a(owner);
        }
    }
}
