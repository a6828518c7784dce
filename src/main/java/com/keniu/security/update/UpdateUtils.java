package com.keniu.security.update;

import com.alterel.config.AppSettings;
import com.alterel.util.CommonUtils;
import com.keniu.security.core.MoSecurityApplication;

/**
 * Update facts of this build.
 */
public class UpdateUtils {

    /** The virus library in use and when it was last checked. */
    public static String getUpdateInfo() {
        AppSettings settings = AppSettings.getInstance(MoSecurityApplication.getAppContext());
        return "lib = " + settings.getAntiyLibVersion() + " , last check = " + settings.getLastCheckTime();
    }

    /** True for the extended build, marked by the manifest meta-data "extended" = true. */
    public static boolean isExtendedVersion() {
        return Boolean.parseBoolean(CommonUtils.getMetaData("extended", "false"));
    }
}
