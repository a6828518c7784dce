// Stands in for a view helper of an obfuscated outside animation library (not available):
// a(view, alpha) sets the view's alpha.
package com.a.c;

import android.view.View;

public class a_2 {
    public static void a(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
