package com.alterel.cloudconfig;

/**
 * Keys of per-language cloud values: the base key, "_", the language code.
 */
public class CloudKeyBuilder {

    public static String build(String base, String languageCode) {
        return base + "_" + languageCode;
    }
}
