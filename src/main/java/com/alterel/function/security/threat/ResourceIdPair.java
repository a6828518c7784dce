package com.alterel.function.security.threat;

/**
 * The name and description strings of one threat type.
 */
class ResourceIdPair {
    final VirusInfoLookup owner;
    final int nameResId;
    final int descriptionResId;

    ResourceIdPair(VirusInfoLookup owner, int nameResId, int descriptionResId) {
        this.owner = owner;
        this.nameResId = nameResId;
        this.descriptionResId = descriptionResId;
    }
}
