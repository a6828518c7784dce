/*
 * Formats a count of seconds as minutes and seconds text with singular or plural units, using the
 * same split as the cover window's remaining-time display.
 */
package com.alterel.function.power.acc.ui;

import android.content.Context;

import com.alterel.mguard.R;
import com.keniu.security.core.MoSecurityApplication;

public class DurationFormatter {
	
    public static String formatDuration(int seconds) {

        // Example: 125 gives "2 " plus the minutes unit, then "5 " plus the plural seconds unit;
        // 60 gives only the minutes part with a trailing space; 0 or a negative value gives an
        // empty string.
        int minutes = seconds >= 60 ? seconds / 60 : 0;
        seconds -= minutes * 60;

        Context context = MoSecurityApplication.getAppContext().getApplicationContext();
        String timeString = "";
        if (minutes >= 1) {
            timeString += minutes + " " + context.getString(R.string.acc_mins)
                    + " ";
        }
        if (seconds > 1) {
            timeString += seconds + " "
                    + context.getString(R.string.acc_secs);
        } else if (seconds == 1) {
            timeString += seconds + " "
                    + context.getString(R.string.acc_sec);
        }
        return timeString;
    }

}
