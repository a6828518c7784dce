package com.alterel.function.security.antiyupdate;

/**
 * Runs the owner's update task off the UI thread.
 */
class UpdateThread extends Thread {
    final AntiyLibUpdater owner;

    UpdateThread(AntiyLibUpdater owner, String threadName) {
        super(threadName);
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.updateTask.run();
    }
}
