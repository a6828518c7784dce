/*
 * Writes each message to the debug log under the tag "Security".
 */
package com.alterel.util;

import android.util.Log;

public class LogUtil {

    public static void log(String message) {
        Log.d("Security", message);
    }
}
