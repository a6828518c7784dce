/*
 * Turns a detected threat name into a user-facing warning. The name is reduced with
 * VirusInfoLookup.extractThreatName and matched against fakeNames, ignoring case. The string id at
 * the same index in messageIds is then formatted with the app name.
 */
package com.alterel.function.security.threat;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.util.LogUtil;

public final class FakeInstallHelper {
    /**
     * fakeNames and messageIds are parallel arrays, so they must stay the same length and order.
     */
    private static final String[] fakeNames = new String[]{"fakeinst"};
    private static final int[] messageIds = new int[]{2131165708};

    /**
     * For example, a.b.x_FakeInst.c yields FakeInst, which matches fakeinst, so messageIds[0] is
     * formatted with appName. A missing input, no match or a resource error returns null.
     */
    public static String getFakeInstallMessage(Context context, String name, String appName) {
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(appName)) {
            return null;
        }
        String threatName = VirusInfoLookup.extractThreatName(name);
        if (TextUtils.isEmpty(threatName)) {
            return null;
        }
        int index = 0;
        while (index < fakeNames.length) {
            if (fakeNames[index].equalsIgnoreCase(threatName)) {
                break;
            }
            index++;
        }
        if (index >= fakeNames.length) {
            return null;
        }
        try {
            index = messageIds[index];
            if (TextUtils.isEmpty(appName)) {
                return context.getString(index);
            }
            return context.getString(index, appName);
        } catch (Exception e) {
            LogUtil.log(e + "  ss");
            return null;
        }
    }
}
