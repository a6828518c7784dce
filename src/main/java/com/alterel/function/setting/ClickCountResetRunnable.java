package com.alterel.function.setting;

/**
 * Ends the 2 s tap window on the about version text: the tap count starts again from 0.
 */
class ClickCountResetRunnable implements Runnable {
    final AboutVersionClickListener listener;

    ClickCountResetRunnable(AboutVersionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.counter = 0;
        listener.activity.countResetPending = false;
    }
}
