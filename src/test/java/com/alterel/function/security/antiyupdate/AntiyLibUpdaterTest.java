/*
 * Tests AntiyLibUpdater and UpdateTask against a local UpdateServer, whose version URL reaches the
 * updater through a system property. Each test writes a version.ini and a library file into the
 * server folder, starts the updater, and calls settle. settle runs the main looper until the
 * worker thread blocks waiting for a dialog choice or onUpdateFinished reports back through this
 * class. Dialog texts and buttons are read from the latest Robolectric dialog. After each run the
 * stored version, the files under the lib folder and the updating flag in AppSettings are checked.
 */
package com.alterel.function.security.antiyupdate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.config.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class AntiyLibUpdaterTest implements UpdateListener {
    /**
     * A single record line, which serve repeats 30000 times to build the library file.
     */
    static final String LIB = "pkg|com.fake.bank|virus|Trojan/Android.Fake.a\n";
    Application app;
    Activity activity;
    AppSettings settings;
    File folder;
    File lib;
    UpdateServer server;
    String told;

    public void onUpdateFinished(boolean updated, String version) {
        told = updated + " " + version;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.setupActivity(Activity.class);
        settings = AppSettings.getInstance(app);
        lib = new File(app.getFilesDir(), "lib");
        folder = new File(app.getCacheDir(), "server");
        folder.mkdirs();
        server = UpdateServer.start(folder);
        // Set before any updater starts; tearDown clears it again.
        System.setProperty(UpdateTask.URL_PROPERTY, server.getVersionUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(UpdateTask.URL_PROPERTY);
    }

    // Serves version.ini for version and a library file of about 1.3 MB (1.32 MB), plus the listed extra names.
    long serve(String version, String... missing) throws Exception {
        StringBuilder body = new StringBuilder();
        // The line is 46 ASCII characters, so 46 × 30000 = 1,380,000 bytes, which is 1.32 MB at
        // 1024 × 1024 bytes per MB.
        for (int i = 0; i < 30000; i++) {
            body.append(LIB);
        }
        write(new File(folder, "virus.txt"), body.toString());
        // The ini lists each file with its size in bytes. Each extra name is listed at 10 bytes
        // but never written to the folder.
        StringBuilder ini = new StringBuilder("version=" + version + "\nvirus.txt=" + body.length() + "\n");
        for (String name : missing) {
            ini.append(name).append("=10\n");
        }
        write(new File(folder, "version.ini"), ini.toString());
        return body.length();
    }

    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    static Thread worker() {
        // Finds the updater's worker by its thread name, returning null when no such thread is
        // alive.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("AntiyLibUpdate_startUpdate")) {
                return t;
            }
        }
        return null;
    }

    // Shows what the worker posts until it waits for the user or the end of the run is told.
    void settle() throws Exception {
        // At most 500 rounds of 20 ms, about 10 s in all. A worker in the WAITING state stops the
        // loop, and the final idle then shows whatever it posted.
        for (int i = 0; i < 500 && told == null; i++) {
            Thread t = worker();
            if (t != null && t.getState() == Thread.State.WAITING) {
                break;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(int id) {
        TextView view = (TextView) ShadowDialog.getLatestDialog().findViewById(id);
        // A hidden text view reads as "", so an assertion expecting "" passes while the line is
        // hidden.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    static void click(Dialog dialog, String label) {
        click(dialog.getWindow().getDecorView(), label);
    }

    /**
     * Clicks every button in the tree whose text equals label, not only the first one found.
     */
    static void click(View view, String label) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), label);
            }
        }
    }

    boolean start() {
        return new AntiyLibUpdater(activity, this).startUpdate();
    }

    @Test
    public void noNetworkShowsAlertAndStartsNothing() {
        // A null active network gives an alert dialog, starts no worker and leaves the flag unset.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(start());
        assertEquals(app.getString(2131165703), text(2131493513));
        assertNull(worker());
        assertFalse(settings.isAntiyLibUpdating());
    }

    @Test
    public void runningUpdateShowsToastAndStartsNothing() {
        // An updating flag that is already set blocks the start with a toast and no dialog.
        settings.setAntiyLibUpdating(true);
        assertFalse(start());
        assertEquals(app.getString(2131165766), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sameVersionShowsLatest() throws Exception {
        // When the stored and served versions are equal, the run reports false with that same
        // version.
        settings.setAntiyLibVersion("1.0.0.2");
        serve("1.0.0.2");
        assertTrue(start());
        settle();
        assertEquals(app.getString(2131165706), text(2131493513));
        assertEquals("Version 1.0.0.2", text(2131493514));
        assertEquals("false 1.0.0.2", told);
        assertFalse(settings.isAntiyLibUpdating());
    }

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        long size = serve("1.0.0.3");
        assertTrue(start());
        settle();
        assertEquals(app.getString(2131165701), text(2131493513));
        assertEquals("Version 1.0.0.3", text(2131493514));
        // The 1,380,000 bytes worked out in serve are shown as 1.32 MB.
        assertEquals("Size: 1.32 MB", text(2131493515));
        click(ShadowDialog.getLatestDialog(), "Download");
        // The Download tap makes a progress dialog the latest one, and it is kept here because the
        // later texts are read from it.
        Dialog progress = ShadowDialog.getLatestDialog();
        settle();
        assertEquals("1.32 MB / 1.32 MB", ((TextView) progress.findViewById(2131493513)).getText().toString());
        assertEquals(size, new File(lib, "antiy/virus.txt").length());
        assertTrue(new File(lib, "antiylib.ini").length() > 0);
        assertEquals("1.0.0.3", settings.getAntiyLibVersion());
        assertEquals("Version 1.0.0.3", text(2131493514));
        assertEquals("true 1.0.0.3", told);
        // A successful install moves the last check time away from "-".
        assertNotEquals("-", settings.getLastCheckTime());
        assertFalse(settings.isAntiyLibUpdating());
    }

    @Test
    public void notNowStops() throws Exception {
        serve("1.0.0.3");
        start();
        settle();
        click(ShadowDialog.getLatestDialog(), "Not now");
        settle();
        assertFalse(new File(lib, "antiy").exists());
        assertEquals("false 0.0.0.0", told);
        assertFalse(settings.isAntiyLibUpdating());
    }

    @Test
    public void failedDownloadKeepsLibrary() throws Exception {
        // A library file that already exists must survive a failed download, because missing.txt
        // is listed in the ini but not served.
        write(new File(lib, "antiy/old.txt"), LIB);
        long size = serve("1.0.0.3", "missing.txt");
        start();
        settle();
        click(ShadowDialog.getLatestDialog(), "Download");
        settle();
        String failed = app.getString(2131165699) + "\r\n";
        // The update size is the sum of the ini sizes, 1,380,000 + 10 = 1,380,010 bytes, shown in
        // bytes after the failure line.
        assertEquals(failed + "Update size: " + (size + 10) + " bytes", text(2131493513));
        assertArrayEquals(new String[] {"old.txt"}, new File(lib, "antiy").list());
        assertNull(settings.getAntiyLibVersion());
        // The server is gone: the check itself fails, and a second run could start.
        server.stop();
        told = null;
        assertTrue(start());
        settle();
        assertEquals(failed + "Update size: 0 bytes", text(2131493513));
        assertFalse(settings.isAntiyLibUpdating());
    }

    @Test
    public void cancelDuringDownloadStops() throws Exception {
        serve("1.0.0.3");
        start();
        settle();
        click(ShadowDialog.getLatestDialog(), "Download");
        // Cancel is clicked right after Download with no settle between them, so nothing is
        // installed and the run reports false.
        click(ShadowDialog.getLatestDialog(), "Cancel");
        settle();
        assertFalse(new File(lib, "antiy").exists());
        assertNull(settings.getAntiyLibVersion());
        assertEquals("false 0.0.0.0", told);
        assertFalse(settings.isAntiyLibUpdating());
    }

    @Test
    public void withoutActivityRunEndsSilently() throws Exception {
        serve("1.0.0.3");
        // When given the application instead of an activity, the run starts but shows no dialog
        // and reports false.
        assertTrue(new AntiyLibUpdater(app, this).startUpdate());
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("false 0.0.0.0", told);
        assertFalse(settings.isAntiyLibUpdating());
    }

    @Test
    public void versionsCompareByNumberPerPart() {
        // Parts are compared as numbers, so 10 beats 9 and 2 comes before 10. Missing parts count
        // as 0, which makes 1.2 equal to 1.2.0.0.
        assertTrue(UpdateTask.compareVersion("1.0.0.10", "1.0.0.9") > 0);
        assertTrue(UpdateTask.compareVersion("2.0.0.0", "10.0.0.0") < 0);
        assertEquals(0, UpdateTask.compareVersion("1.2", "1.2.0.0"));
    }

    @Test
    public void undeletableDownloadDirFallsBackToSuffix() throws Exception {
        // A nested file inside antiy_down leads the updater to use antiy_down_1 as its download
        // folder.
        write(new File(lib, "antiy_down/sub/keep.txt"), LIB);
        serve("0.0.0.0");
        AntiyLibUpdater updater = new AntiyLibUpdater(app, this);
        assertTrue(updater.startUpdate());
        assertTrue(updater.downloadDir.endsWith("antiy_down_1"));
        settle();
        // Once every suffix from 1 to 16 exists, start returns false and leaves the flag unset.
        for (int i = 1; i <= 16; i++) {
            new File(lib, "antiy_down_" + i).mkdirs();
        }
        assertFalse(new AntiyLibUpdater(app, this).startUpdate());
        assertFalse(settings.isAntiyLibUpdating());
    }
}
