package com.alterel.cloudconfig;

/**
 * Describes the cloud config in use.
 */
public class CloudConfigInfo {

    /** The values of the local cloud-config store. */
    public static String getInfo() {
        return String.valueOf(CloudConfigHelper.init().getAll());
    }
}
