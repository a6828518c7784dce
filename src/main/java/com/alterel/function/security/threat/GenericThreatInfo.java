package com.alterel.function.security.threat;

/**
 * The name and description shown for a threat of no known type.
 */
public class GenericThreatInfo {
    public String name;
    public String description;
}
