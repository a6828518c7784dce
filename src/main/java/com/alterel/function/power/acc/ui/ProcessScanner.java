package com.alterel.function.power.acc.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import client.core.EventDispatcher;
import client.core.model.BaseEvent;
import client.core.model.EventObserver;

import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.function.boost.ProcessWhiteListActivity;
import com.alterel.function.power.acc.client.AccServiceClient;
import com.keniu.security.core.MoSecurityApplication;
import com.keniu.security.core.RootChecker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Scans the running apps for the standby flow, stops them (as root through "am force-stop",
 * otherwise with the app's accessibility service on through killBackgroundProcesses) and reports
 * both to its StandbyCallback.
 */
public class ProcessScanner implements EventObserver, CoverActionListener {
    /** While the cover shows the stop, one app is stopped every STEP_MILLIS. */
    static final long STEP_MILLIS = 500;
    private StandbyCallback callback;
    final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable stepRunnable = new ForcestopStepRunnable(this);
    private boolean rooted;
    private boolean needRescan;
    List<ProcessModel> stopList;
    private List<ProcessModel> pendingList;
    final List<ProcessModel> stopped = new ArrayList<ProcessModel>();
    ScanProgressListener cover;
    int next;
    private boolean stopping;

    public ProcessScanner(StandbyCallback callback) {
        this.callback = callback;
        EventDispatcher.getInstance().addObserver(ForceStopEvent.TOPIC, this);
    }

    /** rooted: the stop does not go through the accessibility service (root, or the service off). */
    public void setup(boolean rooted, boolean needRescan, List<ProcessModel> stopList,
            List<ProcessModel> pendingList) {
        this.rooted = rooted;
        this.needRescan = needRescan;
        this.stopList = stopList;
        this.pendingList = pendingList;
    }

    /** Without a rescan it takes the lists given to setup, or else the saved ones. */
    public void scan() {
        if (needRescan) {
            scanRunningApps();
        } else if (stopList == null) {
            stopList = AccSettingsManager.getInstance().getStopList();
            pendingList = AccSettingsManager.getInstance().getPendingList();
        }
        if (pendingList == null) {
            pendingList = new ArrayList<ProcessModel>();
        }
        if (callback != null) {
            callback.onScanned(stopList, pendingList);
        }
    }

    /**
     * One ProcessModel per package of the running processes, but for this app, system apps and the
     * whitelist. An app with a process above a background service is in use: it is left pending.
     */
    private void scanRunningApps() {
        Context context = MoSecurityApplication.getAppContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Set<String> whiteList = ProcessWhiteListActivity.getWhiteList(context);
        Map<String, ProcessModel> models = new LinkedHashMap<String, ProcessModel>();
        Set<String> inUse = new HashSet<String>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                for (String pkg : info.pkgList) {
                    if (pkg.equals(context.getPackageName()) || whiteList.contains(pkg)
                            || !isUserApp(context.getPackageManager(), pkg)) {
                        continue;
                    }
                    ProcessModel model = models.get(pkg);
                    if (model == null) {
                        model = new ProcessModel(pkg, 0);
                        models.put(pkg, model);
                    }
                    model.processCount++;
                    if (info.importance < ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                        inUse.add(pkg);
                    }
                }
            }
        }
        stopList = new ArrayList<ProcessModel>();
        pendingList = new ArrayList<ProcessModel>();
        for (ProcessModel model : models.values()) {
            (inUse.contains(model.pkgName) ? pendingList : stopList).add(model);
        }
        AccSettingsManager.getInstance().saveLists(stopList, pendingList);
    }

    private static boolean isUserApp(PackageManager pm, String pkg) {
        try {
            return (pm.getApplicationInfo(pkg, 0).flags & ApplicationInfo.FLAG_SYSTEM) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean hasStopTargets() {
        return stopList != null && !stopList.isEmpty();
    }

    /** The stop targets would be stopped through the accessibility service. */
    public boolean needsAccGuide() {
        return !rooted && hasStopTargets();
    }

    /** Apps can be stopped with root, or with the app's accessibility service on. */
    static boolean canStop() {
        return RootChecker.getInstance().hasRoot() || AccServiceClient.isAccAvailable();
    }

    /** Without a cover all at once; with one, one app per step, the last step reporting in onAction. */
    public void forcestop(ScanProgressListener listener) {
        cover = listener;
        stopped.clear();
        next = 0;
        if (listener == null) {
            while (next < stopList.size()) {
                stopNext();
            }
            report(false);
            return;
        }
        stopping = true;
        List<String> pkgs = new ArrayList<String>();
        for (ProcessModel model : stopList) {
            pkgs.add(model.pkgName);
        }
        listener.setTotalCount(pkgs, 0);
        handler.postDelayed(stepRunnable, STEP_MILLIS);
    }

    final ProcessModel stopNext() {
        ProcessModel model = stopList.get(next++);
        if (stopApp(model.pkgName)) {
            stopped.add(model);
        }
        return model;
    }

    private boolean stopApp(String pkg) {
        if (RootChecker.getInstance().hasRoot()) {
            try {
                return Runtime.getRuntime().exec(new String[] { "su", "-c", "am force-stop " + pkg })
                        .waitFor() == 0;
            } catch (Exception e) {
                return false;
            }
        }
        if (!AccServiceClient.isAccAvailable()) {
            return false;
        }
        Context context = MoSecurityApplication.getAppContext();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(pkg);
        return true;
    }

    /** Ends any stepping; the stopped apps leave the saved stop list and go to the callback. */
    private void report(boolean paused) {
        stopping = false;
        handler.removeCallbacks(stepRunnable);
        List<ProcessModel> left = new ArrayList<ProcessModel>(stopList);
        left.removeAll(stopped);
        AccSettingsManager.getInstance().saveLists(left, pendingList);
        if (callback != null) {
            callback.forcestop(new ArrayList<ProcessModel>(stopped), paused);
        }
    }

    /**
     * The cover's last step, once every target is stopped, ends the stop. Any other call (its
     * action or close tapped during the stop or after it) comes in as a pause, which closes the
     * window at once.
     */
    @Override
    public void onAction() {
        report(!stopping || next < stopList.size());
    }

    /** A stop in progress ends here as paused. */
    public void pauseScan() {
        if (stopping) {
            report(true);
        }
    }

    public void release() {
        stopping = false;
        handler.removeCallbacks(stepRunnable);
        callback = null;
        EventDispatcher.getInstance().removeObserver(ForceStopEvent.TOPIC, this);
    }

    /**
     * A ForceStopEvent stops the targets, if there are any, in the last cover only when the event
     * asks for the window.
     */
    @Override
    public void onEvent(BaseEvent event) {
        if (event instanceof ForceStopEvent && hasStopTargets()) {
            forcestop(((ForceStopEvent) event).showWindow ? cover : null);
        }
    }
}
