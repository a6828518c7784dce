package com.alterel.basecomponent;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's screens.
 */
public class GATrackedBaseActivity extends Activity {

    /** Sets the theme, then creates the activity. */
    protected void createWithTheme(Bundle savedInstanceState, int themeResId) {
        setTheme(themeResId);
        super.onCreate(savedInstanceState);
    }

    /** Colours the status bar with a colour resource. */
    public void setStatusBarColor(int colorResId) {
        getWindow().setStatusBarColor(getResources().getColor(colorResId));
    }

    /** The back key asks the screen to close. */
    @Override
    public void onBackPressed() {
        onCloseRequested();
        super.onBackPressed();
    }

    public void onCloseRequested() {
    }
}
