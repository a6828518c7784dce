package com.alterel.function.power.acc.ui;

import com.alterel.boost.powerengine.process.ProcessModel;

import java.util.List;

/**
 * The scanner's reports to the presenter.
 */
public interface StandbyCallback {
    /** The apps to stop, and the apps in use that are left pending. */
    void onScanned(List<ProcessModel> stopList, List<ProcessModel> pendingList);

    /** The stop ended with the apps stopped (null for none); paused when it was cut short or closed. */
    void forcestop(List<ProcessModel> stopped, boolean paused);
}
