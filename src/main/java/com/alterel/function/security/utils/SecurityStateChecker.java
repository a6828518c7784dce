package com.alterel.function.security.utils;

import com.alterel.cloudconfig.CloudConfigHelper;

/**
 * Whether the security features (notification manager, virus-library check) are offered.
 */
public class SecurityStateChecker {

    /** Offered unless the cloud config turns them off. */
    public static boolean isSupported() {
        return Boolean.parseBoolean(CloudConfigHelper.getString("security_supported", "true"));
    }
}
