package com.alterel.function.power.acc.ui;

import com.alterel.boost.powerengine.process.ProcessModel;

class ForcestopStepRunnable implements Runnable {
    final ProcessScanner scanner;

    ForcestopStepRunnable(ProcessScanner scanner) {
        this.scanner = scanner;
    }

    // Stops the next target, shows its icon in the cover, and posts the next step while targets
    // are left.
    @Override
    public void run() {
        ProcessModel model = scanner.stopNext();
        scanner.cover.addIcon(model.pkgName, scanner.next, 0, scanner.stopped.contains(model));
        if (scanner.next < scanner.stopList.size()) {
            scanner.handler.postDelayed(this, ProcessScanner.STEP_MILLIS);
        }
    }
}
