package com.alterel.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Addresses of the help and agreement pages, in the user's language.
 */
public class UrlUtils {

    private static String lang() {
        return Locale.getDefault().getLanguage();
    }

    /** The query of the FAQ page: the language, the entry to expand and whether to show the top. */
    public static String getFaqParams(String expand, boolean top) {
        String params = "?lang=" + lang();
        if (!TextUtils.isEmpty(expand)) {
            params += "&expand=" + Uri.encode(expand);
        }
        if (top) {
            params += "&top=1";
        }
        return params;
    }

    public static String getTermsUrl() {
        return "https://www.vendor.example/protocol/app/terms.html?lang=" + lang();
    }

    public static String getUserProtocolUrl() {
        return "https://www.vendor.example/protocol/app/eula.html?lang=" + lang();
    }
}
