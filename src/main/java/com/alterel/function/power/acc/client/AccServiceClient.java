package com.alterel.function.power.acc.client;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.keniu.security.core.MoSecurityApplication;

/**
 * The state of the app's own accessibility service, as the system settings record it.
 */
public class AccServiceClient {

    /** Accessibility is on and one of the enabled services belongs to this app. */
    public static boolean isAccAvailable() {
        Context context = MoSecurityApplication.getAppContext();
        ContentResolver resolver = context.getContentResolver();
        String services = Settings.Secure.getString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return Settings.Secure.getInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1
                && services != null && (":" + services).contains(":" + context.getPackageName() + "/");
    }
}
