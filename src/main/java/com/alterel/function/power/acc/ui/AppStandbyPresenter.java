/*
 * Drives the force-stop flow for an activity. The constructor decides whether processes must be
 * rescanned, loads cached stop and pending lists for unknown entry points, and hands them,
 * together with the root state, to a ProcessScanner wired to a StateCallbackImpl. The activity's
 * start, pause and destroy calls then read a set of flags (startForcestop, forcestopEnded,
 * pauseStop, denyOpenAcc, waitingForAcc) to choose between scanning, showing the result,
 * navigating, or closing the force-stop window. When the accessibility service is needed,
 * showOpenAccDialog either opens the settings page directly or shows a dialog whose text depends
 * on the entry point and input method. While a finished window stays open, screen-off events close
 * it.
 */
package com.alterel.function.power.acc.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import client.core.EventDispatcher;
import client.core.model.BaseEvent;
import client.core.model.EventObserver;

import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.cloudconfig.CloudConfigHelper;
import com.alterel.cloudconfig.CloudKeyBuilder;
import com.alterel.function.boost.boostengine.BoostScanTypes;
import com.alterel.function.boost.util.BoostUtils;
import com.alterel.function.power.acc.client.AccServiceClient;
import com.alterel.function.power.acc.dialog.AccDialogHelper;
import com.alterel.mguard.R;
import com.alterel.config.AppSettings;
import com.alterel.ui.widget.MyAlertDialog;
import com.alterel.util.DialogUtils;
import com.cmcm.rtstub.RtStubManager;
import com.keniu.security.core.MoSecurityApplication;
import com.keniu.security.core.RootChecker;
import com.keniu.security.monitor.ScreenStateEvent;

import java.util.ArrayList;
import java.util.List;

public class AppStandbyPresenter implements EventObserver {

    /** 扫描结果列表: 需要禁止的 */
    List<ProcessModel> stopList = new ArrayList<ProcessModel>();
    List<ProcessModel> pendingList = new ArrayList<ProcessModel>();
    List<ProcessModel> otherList = new ArrayList<ProcessModel>();
    /** 是否需要重新扫描进程 */
    boolean needRescan = false;
    /**
     * Entry point code: 2, 4, 6 and 7 are known entries, 8 and 9 request the result page, and 1
     * and 5 change the dialogs and the destroy behavior.
     */
    int fromWhere = 0;
    /** uiCallback */
    StandbyCallback stateHandler;
    ResultListener resultListener;
    /**
     * Known entries other than 7 decide rescanning from the boost scan cache; all others load the
     * stored lists and start time from AccSettingsManager.
     */
    boolean fromKnownEntry = false;
    /** 禁止后台是否执行完毕 */
    boolean forcestopEnded = false;
    /**
     * Set in destroy; showForcestopWindow does nothing once it is true.
     */
    boolean destroyed = false;
    /** 是否已开始禁止后台 */
    boolean startForcestop = false;

    /** 是否已显示禁止后台窗口 */
    boolean forcestopShown = false;
    /** 是否正在监听屏幕是否关闭 */
    private boolean screenListening = false;

    /** 是否已直接跳转过辅助功能设置页 */
    private boolean hintShown = false;
    /** 云开关 */
    private boolean cloudEnabled = false;
    /** 是否使用三星输入法 */
    boolean samsungKeypad;

    AccGuideDialog openAccHelper;
    /**
     * Held as one instance so destroy and showForcestopWindow can remove a pending post before
     * posting it again.
     */
    private Runnable hideRunnable = new HideRunnable(this);
    boolean dialogFlag = false;
    /**
     * Once set, closeForcestopWindow stops posting further CloseWindowRunnable instances; the
     * shown code never clears it.
     */
    boolean waitDestroy = false;

    /** 是否显示结果页面 */
    boolean showResultPage = false;
    boolean pauseStop = false;
    boolean denyOpenAcc = false;

    /**
     * Handed to the navigator when the activity pauses before the stop has started.
     */
    int pendingCount = 0;
    Activity activity;
    /** 处理扫描进程 */
    ProcessScanner scanner;
    AccCoverWindow coverView;
    long startTime;
    PageNavigator navigator;
    boolean waitingForAcc = false;
    /**
     * Limits the waiting-for-accessibility branch of start to its first run.
     */
    private boolean startedOnce = false;
    private MyAlertDialog dialog;
    /**
     * Bound to the activity's main looper, so posted runnables run on the UI thread.
     */
    Handler handler;
    Context context;

    public AppStandbyPresenter(Activity activity, int fromWhere, PageNavigator navigator) {
        super();
        this.activity = activity;
        // Root is checked first because the result is needed by the scanner setup below and fills
        // the cached fields that getRootType reads.
        boolean rooted = checkRooted();
        this.fromWhere = fromWhere;
        this.navigator = navigator;
        if (this.fromWhere == 2 || this.fromWhere == 6
                || this.fromWhere == 7
                || this.fromWhere == 4) {
            fromKnownEntry = true;
        }

        context = MoSecurityApplication.getAppContext();
        handler = new Handler(activity.getMainLooper());
        List<ProcessModel> forcestopList = null;
        List<ProcessModel> pendingList = null;
        // Entry 7 is a known entry but still loads the stored lists, since the cache check applies
        // only to the other known entries.
        if (fromKnownEntry && (this.fromWhere != 7)) {
            needRescan = !BoostUtils.hasValidCache(BoostScanTypes.PROCESS_SCAN);
        } else {
            forcestopList = AccSettingsManager.getInstance().getStopList();
            pendingList = AccSettingsManager.getInstance().getPendingList();
            // Only an empty or missing stop list forces a rescan; the pending list is not checked.
            if (forcestopList == null || forcestopList.isEmpty()) {
                needRescan = true;
            }
        }
        if (this.fromWhere == 8 || this.fromWhere == 9) {
            showResultPage = true;
        }

        log("AppStandbyUI  mRooted=" + rooted + " & mFromWhere=" + this.fromWhere
                + " & mNeedRescan=" + needRescan + " & mIsShowResultPage=" + showResultPage);
        if (!fromKnownEntry) {
            startTime = AccSettingsManager.getInstance().getStartTime();
        }

        cloudEnabled = CloudConfigHelper.isAccGuideEnabled();
        // The handler must exist before the scanner is created, because ProcessScanner receives
        // stateHandler in its constructor.
        initStateHandler();
        scanner = new ProcessScanner(stateHandler);
        scanner.setup(rooted, needRescan, forcestopList, pendingList);

    }

    /**
     * Cached root probe results, filled on the first checkRooted call.
     */
    private boolean rootedSu = false;
    private boolean rootedRtstub = false;
    private boolean stateLoaded = false;

    /**
     * 已 root、系统版本不高于 14 或辅助功能不可用时返回 true
     */
    private boolean checkRooted() {
        // The two root probes run once and are cached; the API level and accessibility checks run
        // on every call.
        if (!stateLoaded) {
            stateLoaded = true;
            rootedSu = RootChecker.getInstance().hasRoot();
            rootedRtstub = RtStubManager.getInstance().isAvailable();
        }

        return (rootedRtstub || rootedSu)
                || Build.VERSION.SDK_INT <= 14 || !AccServiceClient.isAccAvailable();
    }

    /**
     * The three branches are exclusive: the first return after the accessibility prompt, starting
     * a scan when nothing has started or been refused, or closing the window once the stop has
     * ended or accessibility was refused.
     */
    public void start() {
        log("start  mIsStartForcestop=" + startForcestop + " & mDenyOpenAcc=" + denyOpenAcc
                + " & mIsForcestopEnd=" + forcestopEnded + " & mIsPauseStop=" + pauseStop);
        if(null != openAccHelper) {
            openAccHelper.dismiss();
        }
        if (waitingForAcc && null != stateHandler) {
            if (!startedOnce) {
                startedOnce = true;
                // With stop targets a ForceStopEvent is dispatched and the result shown; with none
                // the navigator goes to page 0.
                if(scanner.hasStopTargets()) {
                    ForceStopEvent fsEvent = ForceStopEvent.create(false);
                    EventDispatcher.getInstance().dispatch(fsEvent);
                    navigator.showResult();
                }
                else {
                    navigator.navigate(0);
                }
            }
        } else if (!startForcestop && !denyOpenAcc) {
            if (!forcestopEnded) {
                scanner.scan();
            }
        } else {
            if (forcestopEnded || denyOpenAcc) { // 禁止后台完毕 or 未开启辅助功能
                // The flag is the inverse of showResultPage, so for entries 8 and 9 the window
                // closes at once only when paused, refused, or the tip preference is off.
                closeForcestopWindow(!showResultPage, pauseStop || denyOpenAcc);
            }
        }
    }

    /**
     * After the stop has ended the window closes at once; before it has started the navigator gets
     * the pending count; while it runs the scanner is paused.
     */
    public void pause() {
        log("pause  mIsStartForcestop=" + startForcestop + "mIsForcestopEnd=" + forcestopEnded
                + " & mIsPauseStop=" + pauseStop);
        if (forcestopEnded) {
            closeForcestopWindow(true, pauseStop);
        } else {
            if (!startForcestop) {
                if (null != navigator) {
                    navigator.navigate(pendingCount);
                }
            } else { // 正在禁止后台状态
                scanner.pauseScan();
            }
        }
    }

    public void destroy() {
        log("destroy ");
        destroyed = true;
        forcestopEnded = false;
        // Nulling stateHandler makes the later handler calls in start and startForcestop be
        // skipped.
        stateHandler = null;
        scanner.release();
        if (screenListening) {
            log("destroy removeListener screen off");
            screenListening = false;
            EventDispatcher.getInstance().removeObserver("ui", this);
        }
        // Entry 5 without an accessibility refusal posts DelayedDestroyRunnable 400 ms later.
        if (!denyOpenAcc && (fromWhere == 5)) {
            if (null != this.handler) {
                this.handler.postDelayed(new DelayedDestroyRunnable(this), 400);
            }
        }

        // Any pending hide is removed and reposted 800 ms later; for entry 1, when neither paused
        // nor waiting for accessibility, DelayedRestartRunnable is posted at 200 ms, so it is due
        // before the hide.
        if (forcestopShown) {
            UiThreadHelper.remove(hideRunnable);
            if (this.fromWhere == 1 && !pauseStop && !waitingForAcc) {
                UiThreadHelper.postDelayed(new DelayedRestartRunnable(this), 200);
            }
            UiThreadHelper.postDelayed(hideRunnable, 800);
        }
    }

    // 禁止后台 开始执行
    public void startForcestop() {
        log("startForcestop mIsStartForcestop=" + startForcestop + " & mNeedStopList.isEmpty()="
                + stopList.isEmpty());
        // An empty stop list marks the stop as started and reports it to the handler with a null
        // argument; otherwise only the window is shown and the flag is left unchanged here.
        if (!startForcestop) {
            if (stopList.isEmpty()) {
                startForcestop = true;
                if (stateHandler != null) {
                    stateHandler.forcestop(null, false);
                }
            } else {
                showForcestopWindow();
            }
        }
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Shows a dialog without a checkbox; nothing happens once the activity is finishing.
     */
    public void showAccTipDialog() {
        if (activity.isFinishing()) {
            return;
        }
        String title = activity.getString(R.string.acc_dialog_title);
        String okButton = activity.getString(R.string.dlg_acc_yes);
        String cancelButton = activity.getString(R.string.dlg_acc_no);
        Spanned message = Html.fromHtml(activity.getString(R.string.dlg_acc_msg));
        boolean checkBox = false;
        boolean checkBoxValue = false;
        String checkBoxTitle = "";
        AccDialogHelper.showDialog(activity, title, message, okButton, cancelButton,
                new AccTipDialogListener(this), checkBox, checkBoxValue,
                checkBoxTitle);

    }

    /**
     * True only at API 14 or higher, when the default input method equals the fixed component id
     * and the locale language ends with one of the comma-separated languages from cloud config;
     * with "ru,ar,el", language "ru" matches and "en" does not.
     */
    private boolean isSamsungKeypadInUse() {
        String defInputMethod = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        String language = context.getResources().getConfiguration().locale.getLanguage();
        boolean inCloudAlias = false;
        String cloudLang = CloudConfigHelper.getSamsungKeypadLanguages("ru,ar,el");
        if (!TextUtils.isEmpty(cloudLang)) {
            String[] languages = cloudLang.split(",");
            for (String lang : languages) {
                if (language.endsWith(lang)) {
                    inCloudAlias = true;
                    break;
                }
            }
        }

        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                defInputMethod != null && defInputMethod.equals("com.sec.android.inputmethod/.SamsungKeypad") && inCloudAlias);
    }

    /**
     * 弹出开启辅助功能对话框
     */
    final boolean showOpenAccDialog() {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        log("showOpenAccDialog");
        // Any earlier guide dialog is dismissed before a new one is created, so at most one is
        // referenced.
        if (null != openAccHelper) {
            openAccHelper.dismiss();
            openAccHelper = null;
        }
        openAccHelper = new AccGuideDialog(cloudEnabled);
        samsungKeypad = isSamsungKeypadInUse();

        // For entry 1 with the cloud switch on and no matching keypad, the first attempt opens the
        // settings page directly; a later attempt shows a toast and pauses instead.
        if (fromWhere == 1 && cloudEnabled && !samsungKeypad) {
            if (this.hintShown) {
                DialogUtils.showToast(context, context.getString(R.string.acc_mian_dialog_not_set));
                pause();
            } else {
                hintShown = true;
                AccSettingsManager.getInstance().setFromWhere(fromWhere);
                gotoAccSettingsPage();
            }
        } else {
            // An open dialog is closed before a new one is built, which also shows the not-set
            // toast.
            closeOpenAccDialog();
            String title;
            String ok;
            String cancel;
            Spanned desc;
            String checkboxTitle = "";
            boolean checkboxFlag = false;
            boolean checkboxValue = false;
            if (!samsungKeypad) {
                // Entry 5 gets a checkbox whose initial state comes from dialogFlag.
                if (fromWhere == 5) {
                    checkboxValue = this.dialogFlag;
                    checkboxFlag = true;
                    title = context.getString(R.string.acc_boost_dialog_title);
                    desc = Html.fromHtml(context.getString(R.string.acc_boost_dialog_desc));
                    ok = context.getString(R.string.acc_boost_yes);
                    cancel = context.getString(R.string.acc_boost_no);
                    checkboxTitle = context.getString(R.string.acc_boost_dialog_checkbox);
                } else {
                    title = context.getString(R.string.acc_dialog_title);
                    // The description may come from cloud config keyed by the language code; an
                    // empty or missing value falls back to the bundled string.
                    String desc_str = CloudConfigHelper.getString(
                            CloudKeyBuilder.build("open_acc_dialog_desc",
                                    AppSettings.getInstance(context).getLanguageSetting(context).getLanguageCode()), null);
                    desc = Html.fromHtml(TextUtils.isEmpty(desc_str) ? context.getString(R.string.acc_dialog_desc) : desc_str);
                    ok = context.getString(R.string.acc_dialog_yes);
                    cancel = context.getString(R.string.acc_dialog_no);

                }
            } else {
                title = context.getString(R.string.acc_dialog_title_samsung);
                desc = Html.fromHtml(context.getString(R.string.acc_dialog_desc_samgung));
                // The confirm text changes for entry 1 when the scanner reports that the
                // accessibility guide is needed.
                ok = (fromWhere == 1 && scanner.needsAccGuide()) ? context.getString(R.string.acc_dialog_yes_samsung2) : context.getString(R.string.acc_dialog_yes_samsung);
                cancel = context.getString(R.string.acc_dialog_no_samsung);
            }
            dialog = AccDialogHelper.showDialog(activity, title, desc, ok, cancel,
                    new OpenAccDialogListener(this), checkboxFlag, checkboxValue, checkboxTitle);
        }
        // Returns true whenever the activity is usable, whether a dialog was shown, settings were
        // opened or a toast was shown.
        return true;
    }

    /**
     * The toast appears only when a dialog was actually open; the field is cleared either way.
     */
    private void closeOpenAccDialog() {
        log("closeOpenAccDialog");
        if (null != this.dialog) {
            this.dialog.dismiss();
            DialogUtils.showToast(context, context.getString(R.string.acc_mian_dialog_not_set));
        }
        this.dialog = null;
    }

    public void gotoAccSettingsPage() {
        log("gotoAccSettingsPage");
        // GotoSettingsRunnable is posted after one second only when opening the settings page
        // succeeded.
        boolean res = AccSettingsManager.getInstance().gotoAccSettings(activity);
        if (res) {
            handler.postDelayed(new GotoSettingsRunnable(this), 1000);
        }
    }

    /**
     * Does nothing after destroy; otherwise it cancels a hide posted by destroy, posts
     * ForcestopRunnable, calls clear, then posts ForcestopDelayRunnable, and marks the window as
     * shown.
     */
    final void showForcestopWindow() {
        log("showForcestopWindow ");
        if (destroyed) {
            return;
        }
        UiThreadHelper.remove(hideRunnable);
        UiThreadHelper.post(new ForcestopRunnable(this));
        UiThreadHelper.clear();
        UiThreadHelper.post(new ForcestopDelayRunnable(this));
        forcestopShown = true;
    }

    @Override
    public void onEvent(BaseEvent event) {
        if (null != event && (event instanceof ScreenStateEvent)
                && "Screen_Off".equals(event.getName())) {
            log("onEvent screen off");
            closeForcestopWindow(true, false);
        }
    }

    public void closeForcestopWindow(boolean flag, boolean isPause) {
        log("closeForcestopWindow ");
        boolean tipOn = AppSettings.getInstance(context).getAccTipPref();

        // Example: flag false, isPause false and the tip preference on leave the window open, and
        // if the stop has ended a screen-off observer is registered so that turning off the screen
        // closes it.
        boolean needFinishImmediately = flag || isPause || !tipOn;
        if (needFinishImmediately) {
            if (screenListening) {
                log("removeListener screen off");
                screenListening = false;
                EventDispatcher.getInstance().removeObserver("ui", this);
            }
            // The stored shown flag is cleared before the close is posted.
            AppSettings.getInstance(context).setForcestopWindowShown(false);
            if (null != handler) {
                log("closeForcestopWindow mWaitDestroy=" + waitDestroy);
                if (!waitDestroy) {
                    waitDestroy = true;
                    handler.post(new CloseWindowRunnable(this));
                }

            }
        } else {
            if (forcestopEnded && !screenListening) {
                log("addListener screen off");
                screenListening = true;
                EventDispatcher.getInstance().addObserver("ui", this);
            }
        }
    }

    /**
     * callback 初始化
     */
    private void initStateHandler() {
        // Created once; later calls keep the existing handler.
        if (stateHandler == null) {
            stateHandler = new StateCallbackImpl(this);
        }
    }

    /**
     * Returns 2 when su root was found, else 3 when the rtstub is available, else 1; it relies on
     * the values cached by checkRooted in the constructor.
     */
    public int getRootType() {
        return rootedSu ? 2 : rootedRtstub ? 3 : 1;
    }

    /**
     * Refreshes the accessibility state kept in AppSettings.
     */
    final void refreshAcc() {
        Context context = MoSecurityApplication.getAppContext();
        AppSettings.getInstance(context).refreshAccState();
        getRootType();
    }

    // Logging is a no-op.
    private void log(String msg) {
    }
}
