/*
 * Shows an alert, styled as a dialog, about a newly installed app that was flagged as a virus or
 * as adware. Everything it shows comes from an InstallMonitorData passed in the launching Intent.
 * createIntent packs the source and the data, and onCreate checks them through loadMonitorData:
 * bad input finishes at once, good input inflates the layout and fills it in initViews. onClick
 * handles the buttons: ignore, show or uninstall the app, a popup menu, and signature trust. The
 * flags suppressFinish, installerLaunched and installInProgress link onClick, onResume and onStop,
 * so that leaving for the uninstaller or the trust check keeps the activity alive while any other
 * stop finishes it.
 */
package com.alterel.function.security.monitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.bitloader.BitmapLoader;
import com.alterel.function.stat.FunctionStatReporter;
import com.alterel.function.boost.ui.DialogPresenter;
import com.alterel.function.security.stat.SecurityStatReporter;
import com.alterel.function.security.scan.ScanCleaner;
import com.alterel.function.security.threat.VirusInfoLookup;
import com.alterel.function.security.utils.SignatureVerifier;
import com.alterel.function.security.widget.InstallMonitorDialogItem;
import com.alterel.function.security.widget.TrustConfirmDialogBuilder;
import com.alterel.notification.NotificationManagerHelper;
import com.alterel.ui.widget.MyAlertDialog;
import com.alterel.util.ActivityUtil;
import com.alterel.util.DensityUtils;
import com.alterel.util.DimenUtils;
import com.alterel.util.PackageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InstallMonitorDialog extends GATrackedBaseActivity implements View.OnClickListener {
    /**
     * Filled with 1 and 2 in loadMonitorData, and any other extra_from value is rejected.
     */
    private List<Integer> allowedSources = new ArrayList<Integer>();
    /**
     * Set only after loadMonitorData accepts the intent; initViews and the click handlers use it
     * without a null check, so they depend on onCreate returning early when loading fails.
     */
    InstallMonitorData monitorData;
    private PopupWindow menuPopup;
    private DialogPresenter dialogHelper;
    private SignatureVerifier signatureVerifier;
    private MyAlertDialog trustDialog;
    private boolean suppressFinish;
    /**
     * Set when the uninstall screen is launched; onStop then does not finish, and the next
     * onResume consumes it.
     */
    private boolean installerLaunched;
    /**
     * Becomes true in the onResume that follows an uninstall launch; while it is true, the
     * show-app button does nothing.
     */
    boolean installInProgress;
    /**
     * Guards finishActivity, so that finish and activity tracking run at most once even when
     * onStop, a button and onCloseRequested all request it.
     */
    private boolean finishing = false;

    /**
     * Returns null when context or data is null, so callers must check the result; source should
     * be 1 or 2, or loadMonitorData rejects the intent.
     */
    public static Intent createIntent(Context context, int source, InstallMonitorData data) {
        Intent i = null;

        if ((null != context) && (null != data)) {
            i = new Intent(context, InstallMonitorDialog.class);
            i.putExtra("extra_from", source);
            i.putExtra("extra_data", data);
        }

        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.createWithTheme(savedInstanceState, 2131427350);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityUtil.trackActivity(this);

        // Validation runs before setContentView, so a rejected intent finishes without inflating
        // the layout or touching monitorData.
        if (!loadMonitorData()) {
            finishActivity();
            return;
        }
        setContentView(2130903102);
        initViews();
    }

    /**
     * Returns true only when both extras exist, the source is 1 or 2, and the data extra is an
     * InstallMonitorData; source 1 reports its stat even before the source check.
     */
    private boolean loadMonitorData() {
        Intent intent = getIntent();

        if ((null == intent) || (!intent.hasExtra("extra_from")) || (!intent.hasExtra("extra_data"))) {
            return false;
        }

        allowedSources.add(1);
        allowedSources.add(2);
        int from = intent.getIntExtra("extra_from", 2);
        if (1 == from) {
            FunctionStatReporter.create((byte)4).report();
        }
        if (!allowedSources.contains(from)) {
            return false;
        }
        Serializable serializable = intent.getSerializableExtra("extra_data");
        if ((null == serializable) || (!(serializable instanceof InstallMonitorData))) {
            return false;
        }
        monitorData = ((InstallMonitorData)serializable);
        return true;
    }

    /**
     * Binds the data to the views, then restyles them. Type 2 hides the status subtitle and the
     * virus-name rows and swaps the banner. A risky virus name, checked afterwards, overrides the
     * banner and texts again.
     */
    private void initViews() {
        SecurityStatReporter.create((byte)1).report();
        dialogHelper = new DialogPresenter(this);
        ((ImageButton)findViewById(R.id.installdialog_more)).setOnClickListener(this);
        ImageView appIcon = (ImageView)findViewById(R.id.installdialog_appicon);
        BitmapLoader.getInstance().loadImage(appIcon, monitorData.pkgName, BitmapLoader.TaskType.INSTALLED_APK, null);
        TextView appName = (TextView)findViewById(R.id.installdialog_app_name);
        appName.setText(monitorData.appName);
        TextView appLabel = (TextView)findViewById(R.id.installdialog_app_label);
        appLabel.setText(monitorData.appType);
        ImageView appLogo = (ImageView)findViewById(R.id.installdialog_app_logo);
        if (2 == monitorData.type) {
            findViewById(R.id.installdialog_app_statustips_sub).setVisibility(View.INVISIBLE);
        }
        if (TextUtils.isEmpty(monitorData.appDesc)) {
            findViewById(R.id.install_dialog_desc).setVisibility(View.GONE);
        }
        ScrollView scrollView = (ScrollView)findViewById(R.id.install_dialog_desc_scroll);
        ViewTreeObserver treeObserver = scrollView.getViewTreeObserver();
        // The listener is given the scroll view so it can act once layout has sized it.
        treeObserver.addOnGlobalLayoutListener(new DescScrollLayoutListener(this, scrollView));
        LinearLayout descItems = (LinearLayout)findViewById(R.id.install_dialog_desc_items);
        addDescriptionItems(descItems);
        ((Button)findViewById(R.id.installdialog_buttons_ignore)).setOnClickListener(this);
        ((Button)findViewById(R.id.installdialog_buttons_showapp)).setOnClickListener(this);

        TextView virusNameView = (TextView)findViewById(2131493230);
        if (2 == monitorData.type) {
            findViewById(2131493229).setVisibility(View.GONE);
            virusNameView.setVisibility(View.GONE);
        } else {
            virusNameView.setText(monitorData.virusName);
        }
        signatureVerifier = new SignatureVerifier(this);
        TextView trustView = (TextView)findViewById(R.id.installdialog_trust);
        trustView.setVisibility(View.GONE);
        trustView.setOnClickListener(this);

        int screenW = DimenUtils.getScreenWidth();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenW, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width passed to the constructor is overwritten with the screen width minus 10dp per
        // side: for example, 1080px at density 3 gives 1080 - 30 * 2 = 1020.
        lp.width = (screenW - DensityUtils.dip2px(this, 10.0F) * 2);
        ((LinearLayout)findViewById(R.id.rl_title)).setLayoutParams(lp);

        if (2 == monitorData.type) {
            findViewById(R.id.installdialog_banner).setBackgroundResource(2130837628);
            ((TextView)findViewById(R.id.installdialog_banner_text)).setText(getString(2131165735));
        }
        // Runs after the type-2 styling, so its banner, warning and description texts take
        // precedence for both types.
        if (VirusInfoLookup.isRiskyType(monitorData.virusName)) {
            findViewById(R.id.installdialog_banner).setBackgroundResource(2130837628);
            findViewById(R.id.installdialog_app_statustips_sub).setVisibility(View.INVISIBLE);
            TextView warningView = (TextView)findViewById(2131493229);
            warningView.setText(2131165811);
            warningView.setTextColor(Color.BLACK);
            ((TextView)findViewById(R.id.installdialog_banner_text)).setText(getString(2131165735));
            appLabel.setTextColor(Color.BLACK);
            TextView desc = (TextView)findViewById(R.id.install_dialog_desc);
            desc.setText(2131165810);
            desc.setTextColor(Color.BLACK);
            appLogo.setVisibility(View.INVISIBLE);
        } else {
            appLogo.setVisibility(View.VISIBLE);
            // For type 2 this sets text on a view that was hidden above, so nothing visible
            // changes.
            virusNameView.setText(monitorData.virusName);
        }
    }

    /**
     * Adds one row per ";"-separated segment of appDesc. String.split drops trailing empty
     * segments, so "a;b;" gives two rows, while ";a" gives an empty row followed by "a".
     */
    private void addDescriptionItems(LinearLayout container) {
        if ((null == container) || (TextUtils.isEmpty(monitorData.appDesc))) {
            return;
        }
        int textColor = getResources().getColor(2131361844);
        String[] descs = monitorData.appDesc.split(";");

        for (String desc : descs) {
            InstallMonitorDialogItem item = new InstallMonitorDialogItem(this);
            item.setText(desc);
            item.setTextColor(textColor);
            container.addView(item);
        }
    }

    /**
     * Shows the popup when hidden and dismisses it when showing. The offsets come from the
     * anchor's size: a 500x100 anchor gives a right offset of 500 / 50 * 8 = 80 and a top offset
     * of 100 * 9 / 10 = 90.
     */
    private void togglePopup(PopupWindow popup, View parent) {
        if (null == popup) {
            return;
        }
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            int h = parent.getHeight();
            int rightMargin = parent.getWidth() / 50 * 8;
            int bottomMargin = h * 9 / 10;
            popup.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, rightMargin, bottomMargin);
        }
    }

    /**
     * Closes the menu and any earlier trust dialog before building a new one, so at most one trust
     * dialog is referenced and can be dismissed later.
     */
    public void onClickMenu_Trust(View v) {
        if ((null != menuPopup) && (menuPopup.isShowing())) {
            menuPopup.dismiss();
        }
        dismissTrustDialog();
        trustDialog = new TrustConfirmDialogBuilder(this).showDialog(
                getString(2131165304),
                getString(2131165733),
                getString(2131165719),
                getString(2131165717),
                false, new TrustDialogCallback(this));
    }

    private void dismissTrustDialog() {
        if ((null != trustDialog) && (trustDialog.isShowing())) {
            trustDialog.dismiss();
        }
        trustDialog = null;
    }

    /**
     * Runs after an uninstall. It announces the removal, clears the package's scan record, reports
     * the stat, cancels the alert notification and closes the activity.
     */
    final void onUninstallDone(){
        if (!TextUtils.isEmpty(monitorData.appName)) {
            String text = String.format(Locale.US, getString(2131165535), monitorData.appName);
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
        if (!TextUtils.isEmpty(monitorData.pkgName)) {
            new ScanCleaner().clean(monitorData.pkgName);
        }

        SecurityStatReporter.create((byte)4).report();
        // -1 is the InstallMonitorData default and means no notification was posted.
        if (-1 != monitorData.notifyId) {
            NotificationManagerHelper.getInstance().cancelNotification(monitorData.notifyId);
        }
        finishActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.installdialog_buttons_ignore: {
                SecurityStatReporter.create((byte)3).report();
                finishActivity();
                return;
            }
            case R.id.installdialog_buttons_showapp:
            {
                // Ignores repeated taps once the return from the uninstaller has started
                // background work.
                if (!installInProgress) {
                    if (-1 != monitorData.notifyId) {
                        NotificationManagerHelper.getInstance().cancelNotification(monitorData.notifyId);
                    }
                    SecurityStatReporter.create((byte)2).report();
                    try {
                        // When the package is installed, the uninstaller opens and the activity
                        // stays alive to handle the return; otherwise the app details page opens
                        // and the activity finishes.
                        if (PackageUtil.isInstalled(this, monitorData.pkgName)) {
                            installerLaunched = true;
                            PackageUtil.launchUninstall(this, monitorData.pkgName);
                        } else {
                            PackageUtil.launchAppDetails(this, monitorData.pkgName);
                            finishActivity();
                        }

                    } catch (Exception e) {
                        // Any failure while checking or launching simply closes the activity.
                        finishActivity();
                    }
                }
                return;
            }
            case R.id.installdialog_more:
            {
                if (null == menuPopup) {
                    // Created once on first use and reused on later taps.
                    menuPopup = dialogHelper.createPopup(2130903117);
                }
                togglePopup(menuPopup, v);
                return;
            }
            case R.id.installdialog_trust: {
                // Set before verification starts, so that on the next onStop the flag is only
                // cleared and the activity does not finish.
                suppressFinish = true;
                signatureVerifier.verify(monitorData.signMD5, monitorData.pkgName);
            }
        }
    }

    /**
     * Event coordinates are relative to the window, so anything beyond the decor view's edges by
     * more than the window touch slop counts as outside: with a slop of 16, x = -20 is outside and
     * x = -10 is not.
     */
    private boolean isTouchOutside(Activity activity, MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
        View decorView = activity.getWindow().getDecorView();
        return(x < -slop) || (y < -slop) || (x > decorView.getWidth() + slop) || (y > decorView.getHeight() + slop);
    }

    // Swallow taps outside the dialog window instead of closing it
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(this, event)) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires only on the first resume after the uninstaller was launched; the flag is swapped
        // for installInProgress before the worker thread starts with this activity.
        if (installerLaunched) {
            installerLaunched = false;
            installInProgress = true;
            new Thread(new ResumeWorker(this), "InstallMonitorDialog_onResume").start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The trust dialog is always closed on stop, even when the activity stays alive.
        dismissTrustDialog();
        if (suppressFinish || installerLaunched) {
            suppressFinish = false;
        } else {
            finishActivity();
        }
    }

    final void finishActivity()
    {
        if (!finishing) {
            finishing = true;
            finish();
            ActivityUtil.trackActivity(this);
        }
    }

    @Override
    public void onCloseRequested() {
        super.onCloseRequested();
        finishActivity();
    }

    /** What the alert shows about the flagged app; type 1 is a virus, 2 adware. */
    public static class InstallMonitorData implements Serializable {
        public int type;
        public String pkgName;
        public String appName;
        public String appType;
        public String appDesc;
        public String signMD5;
        public String virusName;
        /**
         * -1 means no notification is linked to this alert.
         */
        public int notifyId = -1;
    }
}
