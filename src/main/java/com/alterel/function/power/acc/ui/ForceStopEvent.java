package com.alterel.function.power.acc.ui;

import client.core.model.BaseEvent;

/**
 * Asks the scanner to stop its targets; showWindow tells whether the stop is shown in the cover.
 */
public class ForceStopEvent extends BaseEvent {
    public static final String TOPIC = "acc";
    final boolean showWindow;

    private ForceStopEvent(boolean showWindow) {
        super(TOPIC, "ForceStop");
        this.showWindow = showWindow;
    }

    public static ForceStopEvent create(boolean showWindow) {
        return new ForceStopEvent(showWindow);
    }
}
