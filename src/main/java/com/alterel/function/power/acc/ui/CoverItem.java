package com.alterel.function.power.acc.ui;

import android.graphics.drawable.Drawable;

/**
 * One icon of the cover animation; type 2 marks the last one, 1 the others.
 */
public class CoverItem {
    public int type;
    public Drawable icon;
}
