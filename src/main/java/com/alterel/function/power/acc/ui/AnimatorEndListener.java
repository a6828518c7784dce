package com.alterel.function.power.acc.ui;

import com.a.a.t;

class AnimatorEndListener implements com.a.a.b {
    final AccCoverWindow window;
    final t fadeIn;

    AnimatorEndListener(AccCoverWindow window, t fadeIn) {
        this.window = window;
        this.fadeIn = fadeIn;
    }

    // The title has faded out: it shows the remaining time, then fades back in.
    @Override
    public void a(t animator) {
        window.showRemainingTime();
        fadeIn.a();
    }
}
