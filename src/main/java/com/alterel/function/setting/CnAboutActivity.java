/*
 * Shows the about page. initHeader colours the header bar and attaches a CardClickHandler to the
 * title. initVersionInfo shows the version name from UpdateManager and attaches an
 * AboutVersionClickListener to the top version text. Both run in onCreate after setContentView,
 * because they look up views of cm_activity_about.
 */
package com.alterel.function.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.security.R;
import com.alterel.ui.widget.FontFitTextView;
import com.keniu.security.update.UpdateManager;

public class CnAboutActivity extends GATrackedBaseActivity {
    
    int counter = 0;
    /**
     * Created while the activity is built, so it posts to that thread's looper, normally the main
     * thread.
     */
    Handler handler = new Handler();
    boolean countResetPending = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_activity_about);
        initHeader();
        initVersionInfo();
    }
    
    private void initHeader() {
        View parent = findViewById(R.id.about_header_layout);
        parent.setBackgroundColor(Color.parseColor("#115FB1"));
        
        FontFitTextView titleView = (FontFitTextView)findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.app_name));
        titleView.setOnClickListener(new CardClickHandler(this));
    }
    
    private void initVersionInfo() {
        String version = UpdateManager.getInstance().getVersionName();
        TextView topVersionView = (TextView)findViewById(R.id.top_version_text);
        topVersionView.setOnClickListener(new AboutVersionClickListener(this));
        TextView versionView = (TextView)findViewById(R.id.version_text);
        versionView.setText(version);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
