/*
 * Robolectric tests drive the install monitor from end to end. They write a small virus library
 * into the app's files directory, register fake packages with the shadow package manager, and
 * broadcast package-added or package-removed intents. The tests then wait for both the main looper
 * and the receiver's executor before reading results: the next started activity's extras, posted
 * notifications, the scan cache, the trust database and the alert counters in settings. Later
 * tests build the alert activity straight from hand-made data to check its views, buttons and
 * menu. In each test a package must be installed before its broadcast is sent.
 */
package com.alterel.function.security.monitor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.net.Uri;
import android.os.*;
import android.provider.Settings;
import android.view.*;
import android.widget.TextView;
import com.alterel.config.AppSettings;
import com.alterel.function.security.db.SecurityDatabase;
import com.alterel.function.security.monitor.InstallMonitorDialog.InstallMonitorData;
import com.alterel.function.security.scan.ApkScanner;
import com.alterel.function.security.scan.engine.SecurityScanCache;
import com.alterel.util.HtmlUtil;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import java.io.*;
import java.util.ArrayList;
import avengine.VirusLibEngine;

@RunWith(RobolectricTestRunner.class)
public class InstallMonitorTest {
    /**
     * A package installed with this signature matches the library's cert entry, because setUp keys
     * that entry by the md5 of this signature's bytes.
     */
    static final Signature BAD = new Signature("0badc0de");
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts with the same library file.
        new File(app.getFilesDir(), "lib/antiy").mkdirs();
        // The library has a comment line, a blank line and three pipe-separated entries, keyed by
        // certificate hash, by package name and by APK file hash.
        write(new File(app.getFilesDir(), "lib/antiy/a.txt"), "# lib\n\ncert|" + md5(BAD.toByteArray()) + "|virus|Trojan/Android.Fake.a\n"
                + "pkg|com.ads.app|adware|Adware/Android.Ads.a\napk|" + md5("sms".getBytes()) + "|virus|Payware/Android.Sms.a\n");
    }

    /**
     * Hashes with the engine's own md5, so the keys written into the library match the hashes the
     * engine computes.
     */
    static String md5(byte[] b) throws Exception {
        return VirusLibEngine.md5(new ByteArrayInputStream(b));
    }

    static void write(File f, String s) throws Exception {
        java.nio.file.Files.write(f.toPath(), s.getBytes());
    }

    /**
     * A real file is written at sourceDir so that APK-hash matching has content to read. A name
     * ending in "sms" gets the content "sms", whose hash is in the library. Any other name gets
     * its own name as content, and no apk entry matches that. The flags argument lets a test mark
     * a package as a system app.
     */
    void install(String pkg, Signature sig, int flags) throws Exception {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.signatures = new Signature[] { sig };
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.flags = flags;
        pi.applicationInfo.sourceDir = app.getCacheDir() + "/" + pkg;
        write(new File(pi.applicationInfo.sourceDir), pkg.endsWith("sms") ? "sms" : pkg);
        pi.applicationInfo.nonLocalizedLabel = pkg + " label";
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    /**
     * The first idle delivers the broadcast to the receiver. Waiting on an empty task submitted to
     * the receiver's executor lets earlier queued work run first. The second idle then delivers
     * whatever that work posted back to the main thread, so callers can assert right away.
     */
    void send(String action, String pkg, boolean replacing) throws Exception {
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)).putExtra(Intent.EXTRA_REPLACING, replacing));
        idle();
        PackageEventReceiver.executor.submit(new Runnable() { public void run() { } }).get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
    /**
     * Installs with no flags, sends a fresh-install broadcast and requires that the alert activity
     * was started with from value 2. Returns the data object the alert carries.
     */
    InstallMonitorData alert(String pkg, Signature sig) throws Exception {
        install(pkg, sig, 0);
        send(Intent.ACTION_PACKAGE_ADDED, pkg, false);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InstallMonitorDialog.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("extra_from", 0));
        return (InstallMonitorData) started.getSerializableExtra("extra_data");
    }

    /**
     * The notification is looked up by the id carried in the alert data. Its text is compared as
     * plain strings after the message format is filled with the app name and its HTML is stripped.
     */
    void assertNotified(InstallMonitorData d, int titleId, int msgId) {
        Bundle n = shadowOf(nm).getNotification(d.notifyId).extras;
        assertEquals(app.getString(titleId), n.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(HtmlUtil.fromHtml(String.format(app.getString(msgId), d.appName)).toString(), n.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void virusOnInstall() throws Exception {
        // This package matches the library by certificate.
        InstallMonitorData d = alert("com.bad.app", BAD);
        assertEquals("Trojan/Android.Fake.a", d.virusName);
        assertEquals(app.getString(2131165568), d.appType);
        assertNotified(d, 2131165536, 2131165537);
        assertTrue(SecurityScanCache.getInstance().isVirus("com.bad.app"));
        // The count is 1 because this is the first alert raised in the test.
        assertEquals(1, AppSettings.getInstance(app).getVirusAlertCount());
        // The signature "01" is not listed, but the package name ends in "sms", so its file
        // content matches the apk entry and a different message resource is expected.
        assertNotified(alert("com.bad.sms", new Signature("01")), 2131165536, 2131165540);
    }

    @Test
    public void adwareOnInstall() throws Exception {
        // This package matches the library by package name alone; its data has type 2.
        InstallMonitorData d = alert("com.ads.app", new Signature("02"));
        assertEquals(2, d.type);
        assertNotified(d, 2131165542, 2131165538);
        // Opening the same data with from value 1 hides two views.
        InstallMonitorDialog a = open(d, 1).get();
        assertEquals(View.GONE, a.findViewById(2131493229).getVisibility());
        assertEquals(View.GONE, a.findViewById(2131493230).getVisibility());
    }

    @Test
    public void noAlert() throws Exception {
        // Each package here should be skipped for a different reason: an unlisted signature, the
        // system flag, trust in the database, or an earlier scan.
        install("a.clean", new Signature("03"), 0);
        install("a.sys", BAD, ApplicationInfo.FLAG_SYSTEM);
        install("a.trust", BAD, 0);
        SecurityDatabase.getInstance().add("a.trust");
        install("a.scan", BAD, 0);
        ApkScanner.getInstance().scan("a.scan");
        for (String p : new String[] { "a.clean", "a.sys", "a.trust", "a.scan" }) {
            send(Intent.ACTION_PACKAGE_ADDED, p, false);
        }
        // The monitor switch is read from the app_settings preferences. commit writes it
        // synchronously, so the next broadcast already sees it.
        app.getSharedPreferences("app_settings", 0).edit().putBoolean("install_monitor", false).commit();
        install("a.off", BAD, 0);
        send(Intent.ACTION_PACKAGE_ADDED, "a.off", false);
        app.getSharedPreferences("app_settings", 0).edit().putBoolean("install_monitor", true).commit();
        // With the monitor back on, a package named com.alterel.mguard is installed without a
        // broadcast. The asserts below require that a.guard then raises no alert.
        install("com.alterel.mguard", new Signature("04"), 0);
        install("a.guard", BAD, 0);
        send(Intent.ACTION_PACKAGE_ADDED, "a.guard", false);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void removal() throws Exception {
        // Both packages raise alerts first, so each has a notification and a scan-cache entry
        // before removal.
        alert("com.gone.app", BAD);
        alert("com.updated.app", BAD);
        SecurityDatabase.getInstance().add("com.gone.app");
        send(Intent.ACTION_PACKAGE_REMOVED, "com.gone.app", false);
        // Here replacing is true, which marks an update. The scan record and the virus mark are
        // kept, yet the notification is still cleared.
        send(Intent.ACTION_PACKAGE_REMOVED, "com.updated.app", true);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        // A real removal clears the scan record, the virus mark and the trust entry.
        assertFalse(ApkScanner.getInstance().isScanned("com.gone.app"));
        assertFalse(SecurityScanCache.getInstance().isVirus("com.gone.app"));
        assertFalse(SecurityDatabase.getInstance().isIgnored("com.gone.app"));
        assertTrue(ApkScanner.getInstance().isScanned("com.updated.app"));
        assertTrue(SecurityScanCache.getInstance().isVirus("com.updated.app"));
    }

    static String text(InstallMonitorDialog a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * appDesc holds two items separated by ';', and the screen shows them as two child rows.
     * notifyId 77 matches the notification posted in uninstallButton.
     */
    static InstallMonitorData data(String pkg, String virusName) {
        InstallMonitorData d = new InstallMonitorData();
        d.type = 1;
        d.pkgName = pkg;
        d.appName = "Bad";
        d.appType = "Trojan";
        d.appDesc = "steals data;sends sms";
        d.virusName = virusName;
        d.notifyId = 77;
        return d;
    }

    /**
     * setup runs the activity through create, start and resume, with the from value passed on to
     * createIntent.
     */
    ActivityController<InstallMonitorDialog> open(InstallMonitorData d, int from) {
        return Robolectric.buildActivity(InstallMonitorDialog.class, InstallMonitorDialog.createIntent(app, from, d)).setup();
    }

    @Test
    public void alertScreenShowsDataAndIgnoreCloses() {
        InstallMonitorDialog a = open(data("com.x", "Trojan/Android.Fake.a"), 2).get();
        assertEquals("Bad", text(a, R.id.installdialog_app_name));
        assertEquals("Trojan", text(a, R.id.installdialog_app_label));
        assertEquals("Trojan/Android.Fake.a", text(a, 2131493230));
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.install_dialog_desc_items)).getChildCount());
        // A touch far outside the window at negative coordinates is consumed but does not close
        // the screen.
        assertTrue(a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -500, -500, 0)));
        assertFalse(a.isFinishing());
        a.findViewById(R.id.installdialog_buttons_ignore).performClick();
        assertTrue(a.isFinishing());
        // A virus name from a different family switches the banner, label and description texts.
        a = open(data("com.x", "Tool/Android.Root.a"), 2).get();
        assertEquals(app.getString(2131165735), text(a, R.id.installdialog_banner_text));
        assertEquals(app.getString(2131165811), text(a, 2131493229));
        assertEquals(app.getString(2131165810), text(a, R.id.install_dialog_desc));
        // Without extras the activity finishes at once; from value 3 also finishes it.
        assertTrue(Robolectric.buildActivity(InstallMonitorDialog.class).setup().get().isFinishing());
        assertTrue(open(data("com.x", ""), 3).get().isFinishing());
    }

    @Test
    public void uninstallButton() throws Exception {
        // This package is not installed, so the button opens the app-details settings screen
        // instead of uninstalling.
        InstallMonitorDialog a = open(data("com.absent.app", ""), 2).get();
        a.findViewById(R.id.installdialog_buttons_showapp).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        assertTrue(a.isFinishing());
        install("com.bad.app", BAD, 0);
        ApkScanner.getInstance().scan("com.bad.app");
        // A notification is posted under the data's id so the test can see the uninstall click
        // cancel it.
        nm.notify(77, new Notification());
        ActivityController<InstallMonitorDialog> c = open(data("com.bad.app", ""), 2);
        a = c.get();
        a.findViewById(R.id.installdialog_buttons_showapp).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("package:com.bad.app", started.getDataString());
        assertNull(shadowOf(nm).getNotification(77));
        // The package is deleted and the lifecycle is cycled, so the activity checks again on
        // restart. The loop polls up to 50 times at 50 ms, about 2.5 s in all, while idling the
        // main looper.
        shadowOf(app.getPackageManager()).deletePackage("com.bad.app");
        c.pause().stop().restart().start().resume();
        for (int i = 0; i < 50 && !a.isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(a.isFinishing());
        // The toast uses the appName "Bad" from the hand-made data.
        assertEquals("Bad has been uninstalled", ShadowToast.getTextOfLatestToast());
        assertFalse(ApkScanner.getInstance().isScanned("com.bad.app"));
    }

    @Test
    public void trustFromMenu() {
        InstallMonitorDialog a = open(data("com.bad.app", ""), 2).get();
        View more = a.findViewById(R.id.installdialog_more);
        // The second click closes the popup that the first opened; the third opens it again.
        more.performClick();
        more.performClick();
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        more.performClick();
        ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        ArrayList<View> found = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, app.getString(2131165719), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(a.isFinishing());
        // Clicks the last view whose text matches, which the test treats as the confirm button;
        // confirming trusts the package and closes the screen.
        found.get(found.size() - 1).performClick();
        assertTrue(SecurityDatabase.getInstance().getIgnoredPackages().contains("com.bad.app"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void alertWindowOf24Hours() throws Exception {
        AppSettings s = AppSettings.getInstance(app);
        // The last alert is 25 hours old, outside the 24-hour window, so the next alert resets the
        // count from 5 to 1 and refreshes the alert time.
        s.setLastVirusAlertTime(System.currentTimeMillis() - 25 * 3600000L);
        s.setVirusAlertCount(5);
        alert("com.bad.one", BAD);
        assertEquals(1, s.getVirusAlertCount());
        assertTrue(System.currentTimeMillis() - s.getLastVirusAlertTime() < 60000L);
        // The last alert is now recent, so the count grows from 2 to 3 and the stat time is
        // updated.
        s.setVirusAlertCount(2);
        alert("com.bad.two", BAD);
        assertEquals(3, s.getVirusAlertCount());
        assertTrue(System.currentTimeMillis() - s.getLastStatTime() < 60000L);
    }

    @Test
    public void notificationIdReusedPerPackage() throws Exception {
        // Pins the hash function to a fixed value for the input "a".
        assertEquals(1378, InstallMonitorTask.pkgHash("a"));
        InstallMonitorData first = alert("com.bad.again", BAD);
        // Removing the scan record lets the task run below scan the package again.
        ApkScanner.getInstance().remove("com.bad.again");
        new InstallMonitorTask("com.bad.again", true, false, false).run();
        InstallMonitorData second = (InstallMonitorData) shadowOf(app).getNextStartedActivity().getSerializableExtra("extra_data");
        // The same id means the second notification replaces the first, so only one remains.
        assertEquals(first.notifyId, second.notifyId);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }
}
