package com.alterel.function.security.threat;

/**
 * The type part of a threat name, and whether it came from the dotted form (no '/').
 */
class ThreatKey {
    boolean withoutSeparator;
    String typeName;
}
