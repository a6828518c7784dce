package com.keniu.security.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import client.core.EventDispatcher;

/**
 * Registered for Intent.ACTION_SCREEN_OFF: dispatches ScreenStateEvent "Screen_Off" on the "ui"
 * topic.
 */
public class ScreenOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventDispatcher.getInstance().dispatch(new ScreenStateEvent("Screen_Off"));
    }
}
