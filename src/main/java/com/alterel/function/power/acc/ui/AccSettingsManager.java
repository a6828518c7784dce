/*
 * Stores the last scan's stop list and pending list as comma-joined text in the "acc_settings"
 * preferences file, together with the time they were saved. BoostUtils checks that start time to
 * decide whether a scan still counts as cached. The class also records the entry code and opens
 * the system accessibility settings.
 */
package com.alterel.function.power.acc.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.alterel.boost.powerengine.process.ProcessModel;
import com.keniu.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The standby flow's saved state: the lists of the last scan with its time, and the entry that
 * went to the accessibility settings.
 */
public class AccSettingsManager {
    /**
     * Created eagerly with the class; it has no fields, because every value is read from
     * preferences when asked for.
     */
    private static final AccSettingsManager instance = new AccSettingsManager();

    public static AccSettingsManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return MoSecurityApplication.getAppContext().getSharedPreferences("acc_settings", Context.MODE_PRIVATE);
    }

    /** Saves both lists as "package:processCount" entries, with the current time as start time. */
    public void saveLists(List<ProcessModel> stopList, List<ProcessModel> pendingList) {
        // One editor writes both lists and the time together; for example, a with 2 and b with 1
        // become "a:2,b:1".
        prefs().edit().putString("stop_list", join(stopList)).putString("pending_list", join(pendingList))
                .putLong("start_time", System.currentTimeMillis()).apply();
    }

    public List<ProcessModel> getStopList() {
        // An empty or absent value gives an empty list, since TextUtils.split returns no entries
        // for empty text.
        return split(prefs().getString("stop_list", ""));
    }

    public List<ProcessModel> getPendingList() {
        return split(prefs().getString("pending_list", ""));
    }

    public long getStartTime() {
        // Reads 0 before any save, so the elapsed time is large and no scan counts as cached.
        return prefs().getLong("start_time", 0L);
    }

    public void setFromWhere(int fromWhere) {
        prefs().edit().putInt("from_where", fromWhere).apply();
    }

    /** Opens the system accessibility settings; false when no activity shows them. */
    public boolean gotoAccSettings(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static String join(List<ProcessModel> list) {
        List<String> entries = new ArrayList<String>();
        for (ProcessModel model : list) {
            entries.add(model.pkgName + ":" + model.processCount);
        }
        return TextUtils.join(",", entries);
    }

    private static List<ProcessModel> split(String saved) {
        List<ProcessModel> list = new ArrayList<ProcessModel>();
        for (String entry : TextUtils.split(saved, ",")) {
            // Splitting "a:2" gives the package "a" and the count 2.
            String[] parts = entry.split(":");
            list.add(new ProcessModel(parts[0], Integer.parseInt(parts[1])));
        }
        return list;
    }
}
