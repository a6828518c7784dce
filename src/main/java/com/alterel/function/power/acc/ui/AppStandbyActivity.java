/*
 * Builds a simple page in code, a status line and a stop button, and hands the flow to an
 * AppStandbyPresenter. The activity follows the presenter through the lifecycle: start on resume,
 * pause on pause and destroy on destroy. The presenter calls back into navigate to update the
 * status line. It also calls onResult and showResult, which store the gained seconds and swap the
 * page for the result view.
 */
package com.alterel.function.power.acc.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.function.resultpage.PublicResultView;
import com.alterel.mguard.R;
import com.keniu.security.monitor.ScreenOffReceiver;

/**
 * The force-stop standby page: the scan result with a button that starts the stop, then the
 * result page. The entry code comes in the intent extra EXTRA_FROM_WHERE (2 when absent).
 */
public class AppStandbyActivity extends GATrackedBaseActivity implements PageNavigator, ResultListener {
    public static final String EXTRA_FROM_WHERE = "from_where";
    AppStandbyPresenter presenter;
    private TextView statusView;
    private PublicResultView resultView;
    private int gainedSeconds;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
     */
    private final BroadcastReceiver screenOffReceiver = new ScreenOffReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        statusView = new TextView(this);
        page.addView(statusView);
        Button stopButton = new Button(this);
        stopButton.setText(R.string.acc_standby_stop);
        stopButton.setOnClickListener(new StartStopClickListener(this));
        page.addView(stopButton);
        setContentView(page);
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        // The activity is passed in as both navigator and result listener; a missing extra gives
        // entry code 2.
        presenter = new AppStandbyPresenter(this, getIntent().getIntExtra(EXTRA_FROM_WHERE, 2), this);
        presenter.setResultListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenOffReceiver);
        presenter.destroy();
        // The result view exists only after showResult has run.
        if (null != resultView) {
            resultView.cancelAnimations();
        }
    }

    /** The apps to stop and the apps in use. */
    @Override
    public void navigate(int page) {
        // Fills the status text with the size of the presenter's stop list and the page value.
        statusView.setText(getString(R.string.acc_standby_status, presenter.stopList.size(), page));
    }

    @Override
    public void onResult(int seconds) {
        // Kept until showResult, which shows whatever value arrived last.
        gainedSeconds = seconds;
    }

    /** The result page of type 2 with the standby time gained. */
    @Override
    public void showResult() {
        // Replaces the whole content, so the status line and the stop button are gone from then
        // on.
        resultView = new PublicResultView(this);
        setContentView(resultView);
        resultView.showResult(2, gainedSeconds);
    }
}
