/*
 * Reads and writes the app's settings in one private SharedPreferences file named "app_settings".
 * Most keys have a getter and a setter, and each getter supplies its own default. One instance is
 * kept per application context and is replaced when a caller's application context differs from
 * the stored one. Writes go through apply(), so a new value is visible to reads at once while the
 * disk write happens later. The virus-library update flag alone lives in memory and starts false
 * again in each new process.
 */
package com.alterel.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.alterel.function.power.acc.client.AccServiceClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class AppSettings {
    /**
     * Shared by all callers until getInstance sees a different application context.
     */
    private static AppSettings instance;
    private final Context appContext;
    private final SharedPreferences prefs;
    /** An update runs in this process only, so its flag is not stored. */
    private volatile boolean antiyLibUpdating;

    private AppSettings(Context context) {
        // The application context is held rather than the caller's context, so an activity passed
        // in is not kept alive by the singleton.
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /** One instance for the application; a new application (process) gets a new one. */
    public static synchronized AppSettings getInstance(Context context) {
        // Compares by identity: the same application context reuses the instance, and any other
        // builds a new one that opens the same file name.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    private boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    /**
     * apply() commits the edit to memory now and to disk in the background, with no result to
     * check; most setters below go through this helper or one of its siblings.
     */
    private void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    private void setInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    private void setLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    // Settings screen

    public int getNotificationManagerOption() {
        // 0 until an option is stored; what each number means is left to the callers.
        return getInt("notification_manager_option", 0);
    }

    public void setNotificationManagerOption(int option) {
        setInt("notification_manager_option", option);
    }

    /** The last virus-library check as a date and time, or "-" before the first check. */
    public String getLastCheckTime() {
        // 0 is the default, and it and any negative time both count as no stored check.
        long time = getLong("last_check_time", 0L);
        if (time <= 0L) {
            return "-";
        }
        // A new formatter is made on each call because SimpleDateFormat keeps state while it
        // formats; the output is year-month-day hours:minutes in the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    public void setLastCheckTime(long time) {
        setLong("last_check_time", time);
    }

    public boolean isSecretLockEnabled() {
        return getBoolean("secret_lock", false);
    }

    public void setSecretLockEnabled(boolean enabled) {
        setBoolean("secret_lock", enabled);
    }

    public boolean isLockNotificationEnabled() {
        return getBoolean("lock_notification", true);
    }

    public void setLockNotificationEnabled(boolean enabled) {
        setBoolean("lock_notification", enabled);
    }

    public boolean isPmsNotificationEnabled() {
        return getBoolean("pms_notification", true);
    }

    public void setPmsNotificationEnabled(boolean enabled) {
        setBoolean("pms_notification", enabled);
    }

    public boolean isShowNotificationEnabled() {
        return getBoolean("show_notification", true);
    }

    public void setShowNotificationEnabled(boolean enabled) {
        setBoolean("show_notification", enabled);
    }

    public boolean isOptionDialogEnabled() {
        return getBoolean("option_dialog", true);
    }

    // Notification settings screen

    public int getPercentThreshold() {
        // 85 until the user stores another threshold.
        return getInt("percent_threshold", 85);
    }

    public void setPercentThreshold(int percent) {
        setInt("percent_threshold", percent);
    }

    public boolean isCloudEnabled() {
        return getBoolean("cloud", true);
    }

    public void setCloudEnabled(boolean enabled) {
        setBoolean("cloud", enabled);
    }

    public boolean isFloatingWindowEnabled() {
        return getBoolean("floating_window", true);
    }

    public void setFloatingWindowEnabled(boolean enabled) {
        setBoolean("floating_window", enabled);
    }

    public boolean isNotifyEnabled() {
        return getBoolean("notify", true);
    }

    public void setNotifyEnabled(boolean enabled) {
        setBoolean("notify", enabled);
    }

    public boolean isStickyEnabled() {
        return getBoolean("sticky", false);
    }

    public void setStickyEnabled(boolean enabled) {
        setBoolean("sticky", enabled);
    }

    // Virus library update

    public boolean isAntiyLibUpdating() {
        // The field is volatile, so a flag set on one thread is seen by reads on any other thread.
        return antiyLibUpdating;
    }

    public void setAntiyLibUpdating(boolean updating) {
        antiyLibUpdating = updating;
    }

    public String getAntiyLibVersion() {
        // null until a version has been stored.
        return prefs.getString("antiy_lib_version", null);
    }

    public void setAntiyLibVersion(String version) {
        prefs.edit().putString("antiy_lib_version", version).apply();
    }

    // Install monitor

    public boolean isInstallMonitorEnabled() {
        // This class has no setter for this key; it reads true unless the file already holds
        // false.
        return getBoolean("install_monitor", true);
    }

    public long getLastVirusAlertTime() {
        return getLong("last_virus_alert_time", 0L);
    }

    public void setLastVirusAlertTime(long time) {
        setLong("last_virus_alert_time", time);
    }

    public int getVirusAlertCount() {
        // Pairs with the last alert time; both read 0 until they are first stored.
        return getInt("virus_alert_count", 0);
    }

    public void setVirusAlertCount(int count) {
        setInt("virus_alert_count", count);
    }

    public long getLastStatTime() {
        return getLong("last_stat_time", 0L);
    }

    public void setLastStatTime(long time) {
        setLong("last_stat_time", time);
    }

    // Force-stop standby

    public boolean isStopOptionDisabled() {
        return getBoolean("stop_option_disabled", false);
    }

    public boolean isStopOptionCheckedByDefault() {
        // Reads true, so the option starts checked, unless the file holds false.
        return getBoolean("stop_option_checked", true);
    }

    public int getBoxIndex() {
        return getInt("box_index", 0);
    }

    public void setBoxIndex(int index) {
        setInt("box_index", index);
    }

    public int getRemainingSeconds() {
        return getInt("remaining_seconds", 0);
    }

    public void setRemainingSeconds(int seconds) {
        setInt("remaining_seconds", seconds);
    }

    public boolean getAccTipPref() {
        return getBoolean("acc_tip", false);
    }

    public void setForcestopWindowShown(boolean shown) {
        setBoolean("forcestop_window_shown", shown);
    }

    /** Stores whether the app's accessibility service is on now. */
    public void refreshAccState() {
        // Overwrites "acc_enabled" with the live state on each call, so the stored value is only
        // as fresh as the last call.
        setBoolean("acc_enabled", AccServiceClient.isAccAvailable());
    }

    public LanguageSetting getLanguageSetting(Context context) {
        // Uses the given context's current configuration, not the stored application context; a
        // device set to German gives the code "de", and nothing is stored.
        return new LanguageSetting(context.getResources().getConfiguration().locale.getLanguage());
    }

    // Result page

    public boolean shouldShowResultTip() {
        return getBoolean("show_result_tip", true);
    }

    public void setShowResultTip(boolean show) {
        setBoolean("show_result_tip", show);
    }
}
