package com.alterel.function.power.acc.ui;

class ShowViewRunnable implements Runnable {
    final AccCoverWindow window;

    ShowViewRunnable(AccCoverWindow window) {
        this.window = window;
    }

    // Once the window is up, the counter shows the app being stopped.
    @Override
    public void run() {
        window.updateCount();
    }
}
