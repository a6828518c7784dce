package com.alterel.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.widget.Toast;

/**
 * Small message helpers.
 */
public class DialogUtils {

    /** Shows html (with &lt;br&gt; line breaks) in a dialog with an OK button. */
    public static void showHtmlDialog(Context context, String html) {
        new AlertDialog.Builder(context)
                .setMessage(Html.fromHtml(html))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Shows a short toast. */
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
