/*
 * Drives AppStandbyActivity under Robolectric through its scan, stop and result flow. Helpers put
 * fake packages and running processes into the shadow ActivityManager, switch the secure
 * accessibility settings, open the page with a from_where extra, and advance the main looper by
 * set amounts so that posted steps run. Assertions read the visible texts by walking the view
 * tree. They also read the toast-type overlay windows held by the shadow window manager, the
 * shadow's recorded background package, and private fields reached by reflection. closePage
 * destroys the open page after each test, and open calls it before building a new page.
 */
package com.alterel.function.power.acc.ui;

import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alterel.function.resultpage.PublicResultView;
import com.alterel.mguard.R;
import com.cmcm.rtstub.RtStubManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStandbyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityManager am = (ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE);
    /**
     * Shared list of every process faked so far: each run call appends one entry, and earlier
     * entries stay listed until a test clears the list.
     */
    private final List<ActivityManager.RunningAppProcessInfo> procs = new ArrayList<ActivityManager.RunningAppProcessInfo>();
    /**
     * Settings store that the tests seed and read under keys such as acc_enabled, acc_tip and
     * box_index.
     */
    private final SharedPreferences settings = app.getSharedPreferences("app_settings", 0);
    /**
     * Controller of the page that is open now, or null once a test has destroyed the page itself,
     * which lets closePage skip it.
     */
    private ActivityController<AppStandbyActivity> page;

    @After
    public void closePage() {
        if (page != null) page.destroy();
    }

    /**
     * Installs pkg with the given ApplicationInfo flags and adds one running process for it. The
     * pid is procs.size() + 100, so the first process gets 100 and the next 101. Calling twice
     * with the same name adds a second process for the same package.
     */
    private void run(String pkg, int importance, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
        ActivityManager.RunningAppProcessInfo proc = new ActivityManager.RunningAppProcessInfo(pkg, procs.size() + 100, new String[] { pkg });
        proc.importance = importance;
        procs.add(proc);
        // The whole list is handed over each time, so the shadow sees every process added so far
        // and not only the newest.
        shadowOf(am).setProcesses(procs);
    }

    /**
     * Turns accessibility on with this app's own service listed, which is the state that lets a
     * stop go ahead without the accessibility dialog.
     */
    private void accOn() {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, app.getPackageName() + "/.Acc");
    }

    private AppStandbyActivity open(int from) {
        // Destroys any earlier page so that only one activity is alive at a time.
        closePage();
        // setup runs create, start and resume, and the idle that follows runs the tasks they
        // posted, such as the scan.
        page = Robolectric.buildActivity(AppStandbyActivity.class, new Intent(app, AppStandbyActivity.class).putExtra("from_where", from)).setup();
        idle(0);
        return page.get();
    }

    private static void idle(long millis) {
        // Moves the main looper clock forward by millis and runs every task due by then, so
        // idle(0) runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Texts of the visible views, in order; a view with the given text is clicked. */
    private static List<String> texts(View view, String click, List<String> out) {
        // Depth-first, so a parent's text comes before its children's. Visibility is checked only
        // on the view itself, so a visible child of a hidden group is still listed. With click
        // null nothing is clicked, because equals(null) is false.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
            if (out.get(out.size() - 1).equals(click)) view.performClick();
        }
        // The instanceof test sits in the loop condition, so a plain view ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), click, out);
        }
        return out;
    }

    private static List<String> tap(View root, int textId) {
        // Resolves the string id in the root's context and clicks every visible text view whose
        // text matches, returning all the texts seen.
        return texts(root, root.getContext().getString(textId), new ArrayList<String>());
    }

    /** The overlay windows (the activities' windows left out). */
    private List<View> covers() {
        List<View> covers = new ArrayList<View>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Application.WINDOW_SERVICE))).getViews()) {
            // The page adds its cover as a toast-type window, while the activity's own window has
            // another type and is skipped.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_TOAST) covers.add(view);
        }
        return covers;
    }

    private static Object field(Object owner, String name) {
        return ReflectionHelpers.getField(owner, name);
    }

    @Test
    public void scanListsRunningUserAppsAndReusesTheValidCache() {
        // The other three packages each differ from com.a.cached in one way: importance 100, the
        // system flag, or a whitelist entry.
        run("com.a.cached", IMPORTANCE_CACHED, 0);
        run("com.b.used", 100, 0);
        run("com.c.system", IMPORTANCE_CACHED, ApplicationInfo.FLAG_SYSTEM);
        run("com.d.white", IMPORTANCE_CACHED, 0);
        // commit writes the whitelist at once, so the page reads it when it scans.
        app.getSharedPreferences("process_whitelist", 0).edit().putStringSet("packages", Collections.singleton("com.d.white")).commit();
        AppStandbyActivity activity = open(2);
        // The first visible text must be the status string filled with 1 and 1.
        assertEquals(app.getString(R.string.acc_standby_status, 1, 1), texts(activity.getWindow().getDecorView(), null, new ArrayList<String>()).get(0));
        assertEquals("com.a.cached", activity.presenter.stopList.get(0).pkgName);
        // With the process list emptied, a newly opened page still lists com.a.cached, so the
        // second page does not build its list from the current processes.
        procs.clear();
        assertEquals("com.a.cached", open(2).presenter.stopList.get(0).pkgName);
    }

    @Test
    public void stopWithAccessibilityOffAsksToOpenItAndGoesOnOnTheReturn() {
        run("com.a.cached", IMPORTANCE_CACHED, 0);
        AppStandbyActivity activity = open(5);
        // With accessibility off, the stop tap brings up a dialog, and its yes button opens the
        // system accessibility settings screen.
        tap(activity.getWindow().getDecorView(), R.string.acc_standby_stop);
        idle(0);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<String> shown = tap(dialog, R.string.acc_boost_yes);
        assertTrue(shown.contains(app.getString(R.string.acc_boost_dialog_title)));
        assertTrue(shown.contains(app.getString(R.string.acc_boost_dialog_checkbox)));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Pausing, letting a second pass, turning accessibility on and resuming acts out the user
        // coming back from settings, and on resume the page stops the app.
        page.pause();
        idle(1000);
        accOn();
        page.resume();
        idle(0);
        assertEquals("com.a.cached", shadowOf(am).getBackgroundPackage());
        // Once stopping ends, the content view's first child is the result view.
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof PublicResultView);
        // Nulling page after destroying it keeps closePage from destroying it again, and the 400
        // ms idle runs the work posted after destroy before acc_enabled is read.
        page.destroy();
        page = null;
        idle(400);
        assertTrue(settings.getBoolean("acc_enabled", false));
    }

    @Test
    public void cancellingTheAccessibilityDialogClosesThePage() {
        run("com.a.cached", IMPORTANCE_CACHED, 0);
        AppStandbyActivity activity = open(2);
        tap(activity.getWindow().getDecorView(), R.string.acc_standby_stop);
        idle(0);
        // Tapping no finishes the page without stopping anything, so no background package is
        // recorded.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.string.acc_dialog_no);
        idle(0);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void coverStopsEachAppThenItsDoneTapEndsOnTheResult() {
        // com.a.one gets two processes and com.b.two one, yet the counter later shows /2, so the
        // cover counts packages, not processes.
        run("com.a.one", IMPORTANCE_CACHED, 0);
        run("com.a.one", IMPORTANCE_CACHED, 0);
        run("com.b.two", IMPORTANCE_CACHED, 0);
        accOn();
        // With box_index 3 the cover shows the fourth tip and stores 0 as the next index.
        settings.edit().putBoolean("acc_tip", true).putInt("box_index", 3).commit();
        AppStandbyActivity activity = open(8);
        tap(activity.getWindow().getDecorView(), R.string.acc_standby_stop);
        idle(0);
        View cover = covers().get(0);
        List<String> shown = texts(cover, null, new ArrayList<String>());
        assertEquals(app.getString(R.string.acc_boost_plus_title), shown.get(0));
        assertTrue(shown.contains(app.getString(R.string.acc_stop_mode_tip4)));
        assertEquals(0, settings.getInt("box_index", -1));
        // The counter keeps its texts in the fields number, extra, unit, subNumber and subUnit,
        // which are read by reflection.
        Object count = cover.findViewById(R.id.mobile_dialog_title);
        // After 500 ms the first package has been stopped and the counter reads 1 of 2.
        idle(500);
        assertEquals("com.a.one", shadowOf(am).getBackgroundPackage());
        assertEquals("1", field(count, "number"));
        assertEquals("/2", field(count, "extra"));
        // Three more seconds reach the second package. By then the counter shows a duration, 1 min
        // 30 secs, and the checkbox is ticked.
        idle(3000);
        assertEquals("com.b.two", shadowOf(am).getBackgroundPackage());
        assertEquals("1 min 30 secs", field(count, "number") + " " + field(count, "unit") + " " + field(count, "subNumber") + " " + field(count, "subUnit"));
        assertTrue(((CheckBox) cover.findViewById(R.id.acc_opt_checkbox)).isChecked());
        // Tapping done removes the cover, and the page then shows the same duration.
        tap(cover, R.string.done_);
        idle(0);
        assertTrue(covers().isEmpty());
        assertTrue(texts(activity.getWindow().getDecorView(), null, new ArrayList<String>()).toString().contains("1 min 30 secs"));
    }

    @Test
    public void screenOffClosesTheWaitingCoverUntilDestroyDropsTheObserver() {
        run("com.a.cached", IMPORTANCE_CACHED, 0);
        accOn();
        settings.edit().putBoolean("acc_tip", true).commit();
        // Two rounds. In round 0 the page is alive and screen off removes the cover, leaving 0 =
        // i. In round 1 the page is destroyed first, and screen off leaves the cover in place,
        // leaving 1 = i.
        for (int i = 0; i < 2; i++) {
            tap(open(8).getWindow().getDecorView(), R.string.acc_standby_stop);
            // Three seconds give the cover time to appear and wait.
            idle(3000);
            assertEquals(1, covers().size());
            if (i == 1) {
                page.destroy();
                page = null;
            }
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            idle(400);
            assertEquals(i, covers().size());
        }
        // Another 400 ms with no event empties the overlay list, so the cover that stayed still
        // closes on its own later.
        idle(400);
        assertTrue(covers().isEmpty());
    }

    @Test
    public void nothingToStopGoesToTheResultAtOnce() {
        AppStandbyActivity activity = open(2);
        tap(activity.getWindow().getDecorView(), R.string.acc_standby_stop);
        idle(0);
        // With nothing listed, the stop tap ends stopping at once: no cover window is added, and
        // the result view replaces the content.
        assertTrue(activity.presenter.forcestopEnded);
        assertTrue(covers().isEmpty());
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof PublicResultView);
    }

    @Test
    public void durationsTipsCounterAndRootType() {
        // Zero gives an empty string, whole minutes keep a trailing space with no seconds part,
        // and seconds above one take the plural, so 125 gives 2 min 5 secs.
        assertEquals("", DurationFormatter.formatDuration(0));
        assertEquals("1 sec", DurationFormatter.formatDuration(1));
        assertEquals("1 min 1 sec", DurationFormatter.formatDuration(61));
        assertEquals("2 min ", DurationFormatter.formatDuration(120));
        assertEquals("2 min 5 secs", DurationFormatter.formatDuration(125));

        // From box_index 3, the first window takes index 3 and stores 0. The second takes index 0,
        // shows tip1 and stores 1, so the index wraps after 3.
        settings.edit().putInt("box_index", 3).commit();
        new AccCoverWindow(app, 2);
        AccCoverWindow window = new AccCoverWindow(app, 2);
        assertEquals(app.getString(R.string.acc_stop_mode_tip1), ((TextView) field(window, "hintView")).getText().toString());
        assertEquals(1, settings.getInt("box_index", -1));
        View count = (View) field(window, "countView");
        // With two names and a start of 0, the counter reads one more than the steps done: 1, then
        // 2. An onStepDone(true) hides the counter.
        window.setTotalCount(Arrays.asList("a", "b"), 0);
        window.updateCount();
        assertEquals("1", field(count, "number"));
        window.onStepDone(false);
        window.updateCount();
        assertEquals("2", field(count, "number"));
        window.onStepDone(true);
        assertEquals(View.INVISIBLE, count.getVisibility());

        AppStandbyActivity activity = open(2);
        // getRootType gives 1 here, and 3 once the package manager has a service that answers the
        // stub's action.
        assertEquals(1, new AppStandbyPresenter(activity, 2, activity).getRootType());
        ComponentName stub = new ComponentName("com.cmcm.rtstub", "com.cmcm.rtstub.Service");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(stub);
        shadowOf(app.getPackageManager()).addIntentFilterForService(stub, new IntentFilter(RtStubManager.ACTION_SERVICE));
        assertEquals(3, new AppStandbyPresenter(activity, 2, activity).getRootType());
    }
}
