package com.alterel.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Starting and tracking screens.
 */
public class ActivityUtil {

    /** Starts the intent; a non-activity context starts it in a new task. False if nothing could. */
    public static boolean startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtil.log("no activity for " + intent);
            return false;
        } catch (SecurityException e) {
            LogUtil.log("not allowed to start " + intent);
            return false;
        }
    }

    /** Records that the screen started or finished. */
    public static void trackActivity(Activity activity) {
        LogUtil.log(activity.getClass().getSimpleName() + (activity.isFinishing() ? " finished" : " started"));
    }
}
