/*
 * Keeps one boolean per prompt type in the "security_prefs" file, under the key "prompt_shown_"
 * plus the type number.
 */
package com.alterel.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which security prompts have been shown, kept in SharedPreferences.
 */
public class SecurityPrefs {
    private final SharedPreferences prefs;

    private SecurityPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("security_prefs", Context.MODE_PRIVATE);
    }

    public static SecurityPrefs getInstance(Context context) {
        // Returns a new wrapper on each call, and all of them read and write the same file.
        return new SecurityPrefs(context);
    }

    public boolean isFlagSet(int type) {
        // Type 3 reads "prompt_shown_3"; the value is false until it is set.
        return prefs.getBoolean("prompt_shown_" + type, false);
    }

    public void setFlag(int type, boolean value) {
        prefs.edit().putBoolean("prompt_shown_" + type, value).apply();
    }
}
