/*
 * Robolectric tests cover the settings screens: the main settings, notification settings, the
 * about screen, a local web page and two app lists. Each test builds an activity, taps rows and
 * checks icons, texts, colors, popups, dialogs or started intents. Several tests then build a
 * second instance of the screen to confirm that choices were stored in AppSettings or shared
 * preferences. Drawable, color and view ids are often used as raw hex constants.
 */
package com.alterel.function.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alterel.config.AppSettings;
import com.alterel.function.boost.ProcessWhiteListActivity;
import com.alterel.function.security.SecurityTrustAppActivity;
import com.alterel.function.security.db.SecurityDatabase;
import com.alterel.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    /**
     * ON and OFF are compared with the drawable a row's icon was created from; ICON, TITLE and SUB
     * are child view ids inside each row.
     */
    static final int ON = 0x7f020065, OFF = 0x7f020064, ICON = 0x7f0c0277, TITLE = 0x7f0c0278, SUB = 0x7f0c0279;
    Application app = RuntimeEnvironment.getApplication();
    AppSettings settings = AppSettings.getInstance(app);

    /**
     * Returns the resource id the icon's drawable was loaded from, so a switch's state can be read
     * without comparing images.
     */
    static int icon(Activity a, int row) {
        return shadowOf(((ImageView) a.findViewById(row).findViewById(ICON)).getDrawable()).getCreatedFromResId();
    }

    static TextView text(Activity a, int row, int id) {
        return (TextView) a.findViewById(row).findViewById(id);
    }

    static String sub(Activity a, int row) {
        return text(a, row, SUB).getText().toString();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    /**
     * Looks through the popup's children from index 1 on and returns null when no option has
     * exactly this label, which lets tests assert that an option is missing.
     */
    RadioButton option(String label) {
        ViewGroup content = (ViewGroup) popup().getContentView();
        for (int i = 1; i < content.getChildCount(); i++) {
            RadioButton b = (RadioButton) content.getChildAt(i);
            if (b.getText().toString().equals(label)) {
                return b;
            }
        }
        return null;
    }

    @Test
    public void settingSwitchesFlipAndPersist() {
        NewSettingActivity a = Robolectric.setupActivity(NewSettingActivity.class);
        tap(a, R.id.item_switch1);
        tap(a, R.id.item_switch2);
        // This switch row is toggled through its icon view rather than the row itself.
        a.findViewById(R.id.item_switch).findViewById(ICON).performClick();
        // Turning switch3 off greys the select row's title; turning it on again restores the
        // normal color.
        tap(a, R.id.item_switch3);
        assertEquals(app.getColor(R.color.setting_item_disabled_color), text(a, R.id.item_select, TITLE).getCurrentTextColor());
        tap(a, R.id.item_switch3);
        assertEquals(app.getColor(0x7f0a0041), text(a, R.id.item_select, TITLE).getCurrentTextColor());
        // A fresh instance reads the stored state: the two tapped switches are now off, and the
        // others are on.
        NewSettingActivity b = Robolectric.setupActivity(NewSettingActivity.class);
        assertEquals(OFF, icon(b, R.id.item_switch1));
        assertEquals(OFF, icon(b, R.id.item_switch2));
        assertEquals(ON, icon(b, R.id.item_switch));
        assertEquals(ON, icon(b, R.id.item_switch3));
    }

    @Test
    public void managerChoiceIsStoredAndShown() {
        NewSettingActivity a = Robolectric.setupActivity(NewSettingActivity.class);
        assertEquals("This app", sub(a, R.id.item_select));
        tap(a, R.id.item_select);
        assertTrue(option("This app").isChecked());
        option("System").performClick();
        assertFalse(popup().isShowing());
        // Choosing "System" is stored as option 1.
        assertEquals(1, settings.getNotificationManagerOption());
        assertEquals("System", sub(a, R.id.item_select));
    }

    @Test
    public void rowsOpenTheirScreensAndTitleCloses() {
        NewSettingActivity a = Robolectric.setupActivity(NewSettingActivity.class);
        // The first four rows open their own activities. The last four open LocalWebActivity with
        // launch extras 0, 2, 5 and 4 in turn; for example, item_e at index 6 uses launch[2] = 5.
        int[] rows = {R.id.item_c, R.id.item_cloud, R.id.item_f, R.id.item_g, R.id.item_a, R.id.item_b, R.id.item_e, R.id.item_d};
        Class<?>[] opens = {NotificationSettingActivity.class, ProcessWhiteListActivity.class, SecurityTrustAppActivity.class, CnAboutActivity.class};
        int[] launch = {0, 2, 5, 4};
        for (int i = 0; i < rows.length; i++) {
            tap(a, rows[i]);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals((i < 4 ? opens[i] : LocalWebActivity.class).getName(), next.getComponent().getClassName());
            if (i >= 4) {
                assertEquals(launch[i - 4], next.getIntExtra("launch", -1));
            }
        }
        tap(a, R.id.title);
        assertTrue(a.isFinishing());
    }

    @Test
    public void updateRowShowsLastCheck() throws Exception {
        File folder = app.getCacheDir();
        // The served version.ini reports the same version as the stored one, so the check finds
        // nothing newer.
        Files.write(new File(folder, "version.ini").toPath(), "version=1.0.0.2\nvirus.txt=10\n".getBytes());
        settings.setAntiyLibVersion("1.0.0.2");
        // The updating flag is preset to true, and the loop waits for it to clear: up to 250 tries
        // at 20 ms, about 5 s.
        app.getSharedPreferences("app_settings", 0).edit().putBoolean("antiy_lib_updating", true).commit();
        UpdateServer server = UpdateServer.start(folder);
        // A system property points the updater at the local server. The finally block stops the
        // server and clears the property so later tests are not affected.
        System.setProperty("antiy.update.url", server.getVersionUrl());
        try {
            NewSettingActivity a = Robolectric.setupActivity(NewSettingActivity.class);
            assertEquals("Last check: -", sub(a, R.id.item_info));
            tap(a, R.id.item_info);
            for (int i = 0; i < 250 && settings.isAntiyLibUpdating(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("The virus library is up to date.", ((TextView) ShadowDialog.getLatestDialog().findViewById(2131493513)).getText().toString());
            assertEquals("Last check: " + settings.getLastCheckTime(), sub(a, R.id.item_info));
            assertNotEquals("-", settings.getLastCheckTime());
        } finally {
            server.stop();
            System.clearProperty("antiy.update.url");
        }
    }

    @Test
    public void rowsHideWhenCloudOrSecurityIsOff() {
        // With cloud turned off and security reported as unsupported, the cloud row, two divider
        // lines and the info row's subtitle are hidden.
        app.getSharedPreferences("cloud_config", 0).edit().putBoolean("enabled", false).putString("security_supported", "false").commit();
        NewSettingActivity a = Robolectric.setupActivity(NewSettingActivity.class);
        for (View v : new View[] {a.findViewById(R.id.item_cloud), a.findViewById(R.id.line_5), a.findViewById(R.id.line_8), text(a, R.id.item_info, SUB)}) {
            assertEquals(View.GONE, v.getVisibility());
        }
    }

    @Test
    public void notificationSwitchesAndPercentChoicePersist() {
        NotificationSettingActivity a = Robolectric.setupActivity(NotificationSettingActivity.class);
        // Each of these three rows flips its icon on every tap.
        for (int row : new int[] {0x7f0c0066, 0x7f0c0069, 0x7f0c006b}) {
            int before = icon(a, row);
            tap(a, row);
            assertNotEquals(before, icon(a, row));
        }
        // After the taps, cloud is reported as disabled.
        assertFalse(settings.isCloudEnabled());
        tap(a, 0x7f0c0068);
        // The popup offers no 95% option, and 85% is checked by default.
        assertNull(option("95%"));
        assertTrue(option("85%").isChecked());
        option("90%").performClick();
        assertEquals(90, settings.getPercentThreshold());
        NotificationSettingActivity b = Robolectric.setupActivity(NotificationSettingActivity.class);
        // A fresh instance shows the stored switch states and the chosen 90% in the row subtitle.
        assertEquals(OFF, icon(b, 0x7f0c0066));
        assertEquals(ON, icon(b, 0x7f0c0069));
        assertEquals("Warn when memory use is above 90%", sub(b, 0x7f0c0068));
    }

    @Test
    public void floatingWindowOffDisablesThePercentRow() {
        NotificationSettingActivity a = Robolectric.setupActivity(NotificationSettingActivity.class);
        // Turning off the floating window greys the percent row's subtitle. Tapping that row then
        // opens no popup, so popup() still returns null.
        tap(a, 0x7f0c0067);
        assertFalse(settings.isFloatingWindowEnabled());
        assertEquals(app.getColor(0x7f0a003a), text(a, 0x7f0c0068, SUB).getCurrentTextColor());
        tap(a, 0x7f0c0068);
        assertNull(popup());
        // Turning the window back on restores the color and lets the popup open.
        tap(a, 0x7f0c0067);
        assertEquals(app.getColor(0x7f0a0040), text(a, 0x7f0c0068, SUB).getCurrentTextColor());
        tap(a, 0x7f0c0068);
        assertTrue(popup().isShowing());
    }

    @Test
    public void storedPercentBelow80SelectsThe80Option() {
        // 50 is below the lowest option, so 80% ends up checked.
        settings.setPercentThreshold(50);
        NotificationSettingActivity a = Robolectric.setupActivity(NotificationSettingActivity.class);
        tap(a, 0x7f0c0068);
        assertTrue(option("80%").isChecked());
    }

    static void taps(Activity a, int n) {
        for (int i = 0; i < n; i++) {
            a.findViewById(R.id.top_version_text).performClick();
        }
    }

    @Test
    public void sixQuickTapsShowAboutDetails() {
        CnAboutActivity a = Robolectric.setupActivity(CnAboutActivity.class);
        assertEquals("1.0.0", text(a, R.id.version_text));
        // Five taps are not enough; the sixth opens the details dialog.
        taps(a, 5);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        taps(a, 1);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("cn = 0 , cn2 = 0"));
    }

    @Test
    public void tapsSpreadPastTwoSecondsDontCount() {
        CnAboutActivity a = Robolectric.setupActivity(CnAboutActivity.class);
        taps(a, 3);
        // Two seconds of looper time pass after the first three taps, so they no longer count. The
        // next three make only three counted taps, and three more make six within the window.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        taps(a, 3);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        taps(a, 3);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    LocalWebActivity web(int launch) {
        return Robolectric.buildActivity(LocalWebActivity.class, new Intent(app, LocalWebActivity.class).putExtra("launch", launch)).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void launchTypesSetTitleAndUrl() {
        // Each case gives a launch value, the expected title and the URL ending; every URL must
        // also use https.
        Object[][] cases = {{0, "FAQ", "//help.example/app/faq.php?lang=en"}, {2, "User agreement", "/app/eula.html?lang=en"},
                {4, "Input method agreement", "/site/ime-user-agreement"}, {5, "Input method privacy policy", "/site/ime-privacy"}};
        for (Object[] c : cases) {
            LocalWebActivity a = web((Integer) c[0]);
            assertEquals(c[1], text(a, R.id.title));
            String url = shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl();
            assertTrue(url, url.startsWith("https://") && url.endsWith((String) c[2]));
        }
    }

    @Test
    public void failedLoadShowsErrorUntilThirdRetry() {
        LocalWebActivity a = web(2);
        WebView w = (WebView) a.findViewById(R.id.web_view);
        // Progress updates go to the bar, and reaching 100 hides it.
        shadowOf(w).getWebChromeClient().onProgressChanged(w, 40);
        assertEquals(40, a.progressBar.getProgress());
        shadowOf(w).getWebChromeClient().onProgressChanged(w, 100);
        assertEquals(View.GONE, a.progressBar.getVisibility());
        WebViewClient client = shadowOf(w).getWebViewClient();
        View retry = a.findViewById(R.id.load_error_retry);
        // The first three errors keep the retry button and a generic message, and each retry click
        // raises the reload count to i + 1. The fourth error hides retry and shows the no-network
        // text.
        for (int i = 0; i <= 3; i++) {
            client.onReceivedError(w, WebViewClient.ERROR_HOST_LOOKUP, "", w.getUrl());
            assertEquals(View.VISIBLE, a.findViewById(R.id.load_error_image).getVisibility());
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, retry.getVisibility());
            assertEquals(i < 3 ? "The page could not be loaded." : "No network connection.", text(a, R.id.load_error_text));
            if (i < 3) {
                retry.performClick();
                assertEquals(i + 1, shadowOf(w).getReloadInvocations());
            }
        }
        tap(a, R.id.title);
        assertTrue(a.isFinishing());
    }

    @Test
    public void listsShowWhitelistedAndTrustedApps() {
        // The whitelist holds the app's own package, listed under its label "Security". The trust
        // list shows the raw package name for a package that is not installed.
        app.getSharedPreferences("process_whitelist", 0).edit().putStringSet("packages", Collections.singleton(app.getPackageName())).commit();
        SecurityDatabase.getInstance().add("com.example.gone");
        for (Class<? extends Activity> c : new Class[] {ProcessWhiteListActivity.class, SecurityTrustAppActivity.class}) {
            ListView list = (ListView) Robolectric.setupActivity(c).findViewById(android.R.id.list);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals(c == ProcessWhiteListActivity.class ? "Security" : "com.example.gone", list.getAdapter().getItem(0));
        }
    }
}
