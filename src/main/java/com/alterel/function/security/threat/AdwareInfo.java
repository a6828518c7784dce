package com.alterel.function.security.threat;

/**
 * The name and description shown for adware.
 */
public class AdwareInfo {
    public String name;
    public String description;
}
