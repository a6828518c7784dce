package com.keniu.security.monitor;

import client.core.model.BaseEvent;

/**
 * A screen state change, dispatched on the "ui" topic; the name is "Screen_Off" when the screen
 * turns off.
 */
public class ScreenStateEvent extends BaseEvent {

    public ScreenStateEvent(String name) {
        super("ui", name);
    }
}
