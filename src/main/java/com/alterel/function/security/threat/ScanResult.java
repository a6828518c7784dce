package com.alterel.function.security.threat;

/**
 * The name and description shown for a threat name.
 */
public class ScanResult {
    public String name;
    public String description;
}
