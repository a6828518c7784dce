package com.alterel.cloudconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.keniu.security.core.MoSecurityApplication;

/**
 * Cloud-config values. The config server is not part of this app: values come from a local store
 * and fall back to the defaults the callers pass.
 */
public class CloudConfigHelper {
    private static SharedPreferences prefs;

    /** Opens the local store of the running application. */
    public static synchronized SharedPreferences init() {
        prefs = MoSecurityApplication.getAppContext().getSharedPreferences("cloud_config", Context.MODE_PRIVATE);
        return prefs;
    }

    public static String getString(String key, String def) {
        return init().getString(key, def);
    }

    private static boolean getBoolean(String key, boolean def) {
        return init().getBoolean(key, def);
    }

    /** The cloud features (install alerts, cloud rows) are on unless the store turns them off. */
    public static boolean isEnabled() {
        return getBoolean("enabled", true);
    }

    public static boolean isAccGuideEnabled() {
        return getBoolean("acc_guide", true);
    }

    public static String getSamsungKeypadLanguages(String def) {
        return getString("samsung_keypad_languages", def);
    }
}
