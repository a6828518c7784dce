package com.alterel.config;

/**
 * The language the app shows its texts in.
 */
public class LanguageSetting {
    private final String languageCode;

    public LanguageSetting(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
