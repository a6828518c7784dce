/*
 * Shows a full-screen overlay that covers the screen while background apps are force-stopped, with
 * a step counter and an animated row of app icons. The scan side reports progress through the
 * ScanProgressListener and CoverCallback methods: setTotalCount seeds the counts from the package
 * list, addIcon queues one icon per package into the animation layout, and onStepDone advances
 * completedCount. completedCount starts at 0, becomes 1 in setTotalCount and reaches totalCount+1
 * when every step is done, at which point updateCount hides the counter. showView adds the window
 * and hideView removes it, with viewAdded guarding both. A successful step switches to the result
 * state, where the action text becomes done and the option checkbox may appear; isOptionChecked
 * reads that checkbox.
 */
package com.alterel.function.power.acc.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.bitloader.BitmapLoader;
import com.alterel.mguard.R;
import com.alterel.config.AppSettings;
import com.alterel.util.DensityUtils;
import com.alterel.util.DimenUtils;
import com.alterel.util.RomUtils;
import com.alterel.ui.widget.FontFitTextView;
import com.keniu.security.core.MoSecurityApplication;

import java.util.List;

/**
 * The view tree is inflated once, in the constructor, and the same rootView is reused by every
 * showView and hideView cycle.
 */
public final class AccCoverWindow implements ScanProgressListener, CoverCallback {
    private Context context;
    private WindowManager windowManager;
    private View rootView;
    private WindowManager.LayoutParams layoutParams;
    private AccCoverAnimLayout animLayout;
    private CoverShadowTextView countView;
    private TextView titleView;
    private TextView hintView;
    CheckBox optionBox;
    private TextView actionView;

    /**
     * True only after addView succeeded and until removeView succeeds; showView returns early and
     * hideView does nothing based on it, and a failed removeView leaves it true.
     */
    private boolean viewAdded;

    /** 尚未处理的包个数 */
    private int remaining = 0;
    /** 总包数 */
    private int totalCount = 0;
    /**
     * 已完成步骤计数，达到 totalCount+1 时全部完成
     */
    private int completedCount;

    /**
     * Loaded by initAnimation only in result mode; in other modes it stays null and showView never
     * starts it.
     */
    private Animation fadeAnim;
    /**
     * Set by showResultState once a successful step has switched the window to its result state.
     */
    boolean resultShown;

    /**
     * The field initializer runs before the constructor body, so initViews always sees true here;
     * setCheckboxEnabled only affects the later reads in isOptionChecked and showResultState.
     */
    boolean checkboxEnabled = true;

    /**
     * Loaded from AppSettings in initViews; when true the checkbox stays invisible in the result
     * state, so isOptionChecked returns false.
     */
    private boolean optionDisabled = false;
    /**
     * Checked state given to the checkbox when it is revealed by showResultState, also loaded from
     * AppSettings in initViews.
     */
    private boolean optionDefault = true;

    /**
     * When true, showView hides innerView and fades it in after the window is added, instead of
     * posting ShowViewRunnable; it must be set before showView.
     */
    private boolean resultMode = false;
    /**
     * Also true below API 23 on special devices or custom ROMs when RomUtils asks for a toast
     * window; it selects TYPE_TOAST in createWindowParams and the extra title and action margins
     * in initViews.
     */
    private boolean isMarshmallow = false;

    /**
     * Value 5 gives the bold pocket title and open hint, and hides the hint and action views; it
     * is read only while the layout is built.
     */
    int mode = 0;

    View innerView;

    /** 禁止后台具体实现类里面的回调 */
    CoverActionListener actionListener;

    /**
     * mode and isMarshmallow are assigned before initViews because the layout branches on both;
     * moving initViews earlier would build the default layout.
     */
    public AccCoverWindow(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        isMarshmallow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        if (!isMarshmallow && (DensityUtils.isSpecialDevice() || RomUtils.isCustomRom())) {
            isMarshmallow = RomUtils.shouldUseToastWindow();
        }
        initViews();
    }

    /**
     * The listener is called on each successful step, before the result state is shown.
     */
    public void setActionListener(CoverActionListener l) {
        actionListener = l;
    }

    /**
     * Resets remaining to the new total; a null list counts as zero packages. Example: 3 packages
     * show the extra text "/3", and the work counts as finished when completedCount reaches 4.
     */
    @Override
    public void setTotalCount(List<String> list, int level) {
        totalCount = list == null ? 0 : list.size();
        remaining = totalCount;
        completedCount++; // 0 => 1

        if (null != countView) {
            countView.setExtra("/" + totalCount, true);
        }
    }

    /**
     * Falls back to the platform default app icon when the loader has no bitmap or it has been
     * recycled, since a recycled bitmap can no longer be drawn.
     */
    @Override
    public void addIcon(String pkg, int index, int level, boolean stopped) {

        Drawable icon;
        Bitmap iconBitmap = BitmapLoader.getInstance().getBitmap(pkg);
        if (iconBitmap == null || iconBitmap.isRecycled()) {
            icon = context.getResources().getDrawable(
                    android.R.drawable.sym_def_app_icon);
        } else {
            icon = new BitmapDrawable(iconBitmap);
        }

        // Decremented before the item is built so that the package bringing remaining to 0 is the
        // one marked; with 3 packages the items get types 1, 1, 2.
        remaining--;

        CoverItem item = new CoverItem();
        // 最后一个图标使用类型 2
        item.type = remaining <= 0 ? 2 : 1;
        item.icon = icon;
        animLayout.addItem(item);
    }

    @Override
    public void onReset() {
        // reset no-op
    }

    @Override
    public void onDismiss() {
        hideView();
    }

    /**
     * Every step advances completedCount, but only a success notifies the listener, switches to
     * the result state and refreshes the counter, so a failed step is reflected only at the next
     * successful one.
     */
    @Override
    public void onStepDone(boolean success) {
        completedCount++;
        if (success) {
            if (actionListener != null) {
                actionListener.onAction();
            }

            showResultState();

            // 更新计数器的显示
            updateCount();
        }
    }

    /**
     * With totalCount 3, completedCount 2 shows "2" beside the "/3" extra text, while 4
     * (totalCount+1) hides the counter instead of showing "4/3".
     */
    @Override
    public void updateCount() {
        if (completedCount >= totalCount + 1) {
            countView.setVisibility(View.INVISIBLE);
        } else {
            countView.setNumber(String.valueOf(completedCount), true);
        }
    }

    /**
     * All four conditions must hold, so a box that is ticked but still invisible, before the
     * result state or when optionDisabled is set, reports false.
     */
    public boolean isOptionChecked() {
        return optionBox != null && optionBox.isChecked()
                && optionBox.getVisibility() == View.VISIBLE
                && checkboxEnabled;
    }

    public void setResultMode(boolean enabled) {
        this.resultMode = enabled;
    }

    public void setCheckboxEnabled(boolean enabled) {
        this.checkboxEnabled = enabled;
    }

    public void showView() {
        if (viewAdded) {
            return;
        }

        // In result mode innerView starts hidden and the fade is loaded before addView, so it can
        // start as soon as the window exists.
        if (resultMode) {
            innerView.setVisibility(View.INVISIBLE);
            initAnimation();
        }
        
        if (windowManager != null && rootView != null) {
            // addView can throw when the window type is not permitted; the exception is swallowed
            // and viewAdded stays false.
            try {
                windowManager.addView(rootView, createWindowParams());
                viewAdded = true;
            } catch (Exception e) {
                //no op
            }
        }

        // On success the content is revealed either by the fade or by ShowViewRunnable 200 ms
        // later; if the window could not be added, UiThreadHelper is reset instead.
        if (viewAdded) {
            if (resultMode) {
                innerView.startAnimation(fadeAnim);
            } else {
                UiThreadHelper.postDelayed(new ShowViewRunnable(this), 200);
            }
        } else {
            UiThreadHelper.reset();
        }
    }

    /**
     * Stops the icon animation before removing the window and calls clearItems afterwards, so the
     * next showView begins with an empty layout; a failed removeView is only printed.
     */
    public void hideView() {
        if (viewAdded) {
            if (null != animLayout) {
                animLayout.stopAnimation();
            }

            if (windowManager != null && rootView != null) {
                try {
                    windowManager.removeView(rootView);
                    viewAdded = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null != animLayout) {
                animLayout.clearItems();
            }
        }
    }

    /**
     * Called on every result-mode showView, so each showing loads a fresh animation with its own
     * FadeListener bound to this window.
     */
    private void initAnimation() {
        if (resultMode) {
            fadeAnim = AnimationUtils.loadAnimation(context, R.anim.cover_fade);
            fadeAnim.setAnimationListener(new FadeListener(this));
        }
    }

    /**
     * 初始化悬浮窗布局
     */
    private void initViews() {
        // Inflated with no parent because the view becomes the root of its own overlay window
        // rather than part of an activity layout.
        rootView = LayoutInflater.from(context).inflate(
                R.layout.acc_cover_layout, null);
        // A screen width of 480 or less selects the compact margins and smaller counter text
        // below.
        boolean shouldSmallTip = DimenUtils.getScreenWidth() <= 480;

        innerView = rootView.findViewById(R.id.cover_inner);
        animLayout = (AccCoverAnimLayout) rootView.findViewById(R.id.cover_anim);
        // Registers this window as the layout's callback, so the layout can call back into the
        // CoverCallback methods implemented here.
        animLayout.setCallback(this);

        titleView = (TextView) rootView.findViewById(R.id.title);
        if (isMarshmallow) {
            RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) titleView
                    .getLayoutParams();
            titleLp.topMargin = DimenUtils.dpToPx(5.0f);
            titleView.setLayoutParams(titleLp);
        }
        if (mode == 5) {
            titleView.getPaint().setFakeBoldText(true);
            titleView.setText(context.getString(R.string.acc_pocket_title));
        } else {
            titleView.setText(context.getString(R.string.acc_boost_plus_title));
        }

        View noClickView = rootView
                .findViewById(R.id.apps_enable_tips_in_familiar_region);
        noClickView.setVisibility(View.GONE);
        FontFitTextView noClick = (FontFitTextView) rootView
                .findViewById(R.id.apps_not_enabled_tips_link);
        if (mode == 5) {
            noClick.setText(context
                    .getString(R.string.acc_pocket_open_hint));
        } else {
            noClick.setText(context.getString(R.string.acc_boost_plus_close));
        }

        noClick.setOnClickListener(new CloseClickListener(this));

        // The counter starts at "0" with no extra text; setTotalCount later adds "/total" and
        // updateCount replaces the number.
        countView = (CoverShadowTextView) rootView.findViewById(R.id.mobile_dialog_title);
        countView.setNumber("0", false);
        countView.setNeedShader(true);

        View checkContainer = rootView.findViewById(R.id.acc_opt_hint_layout);
        optionBox = (CheckBox) rootView.findViewById(R.id.acc_opt_checkbox);
        // Kept invisible until showResultState reveals it, so isOptionChecked is false during the
        // scan.
        optionBox.setVisibility(View.INVISIBLE);
        hintView = (TextView) rootView.findViewById(R.id.acc_opt_hint);
        // Each window built advances the stored tip index, so successive windows rotate through
        // the four tips.
        hintView.setText(context.getString(nextTipIndex()));
        hintView.setAlpha(0.5f);

        if (shouldSmallTip) {
            RelativeLayout.LayoutParams animLp = (RelativeLayout.LayoutParams) animLayout
                    .getLayoutParams();
            animLp.topMargin = DimenUtils.dpToPx(3.0f);
            animLayout.setLayoutParams(animLp);
            RelativeLayout.LayoutParams hintlp = (RelativeLayout.LayoutParams) hintView
                    .getLayoutParams();
            hintlp.topMargin = DimenUtils.dpToPx(5.0f);
            hintView.setLayoutParams(hintlp);
            RelativeLayout.LayoutParams countlp = (RelativeLayout.LayoutParams) countView
                    .getLayoutParams();
            countlp.height = DimenUtils.dpToPx(45.0f);
            countlp.topMargin = DimenUtils.dpToPx(5.0f);
            countView.setLayoutParams(countlp);
            countView.setUnitTextSize(DimenUtils.dpToPx(11.25f));
            countView.setExtraTextSize(DimenUtils.dpToPx(15.0f));
            countView.setMaxTextSize(DimenUtils.dpToPx(45.0f), true);

        } else {
            countView.setUnitTextSize(DimenUtils.dpToPx(13.75f));
            countView.setExtraTextSize(DimenUtils.dpToPx(18.333334f));
            countView.setMaxTextSize(DimenUtils.dpToPx(55.0f), true);
        }

        if (mode == 5) {
            hintView.setVisibility(View.INVISIBLE);
        }

        // Only here are the settings loaded and the click listener attached to the whole option
        // row, not just the checkbox.
        if (checkboxEnabled) {
            this.optionDisabled = AppSettings.getInstance(MoSecurityApplication.getAppContext().getApplicationContext()).isStopOptionDisabled();
            this.optionDefault = AppSettings.getInstance(MoSecurityApplication.getAppContext().getApplicationContext()).isStopOptionCheckedByDefault();
            checkContainer.setOnClickListener(new OptionClickListener(this));
        }

        actionView = (TextView) rootView.findViewById(R.id.acc_dialog_action_title);
        if (isMarshmallow) {
            RelativeLayout.LayoutParams actionlp = (RelativeLayout.LayoutParams) actionView
                    .getLayoutParams();
            actionlp.bottomMargin = DimenUtils.dpToPx(60.0f);
            actionView.setLayoutParams(actionlp);
        }
        // Shows the stop text during the scan; showResultState replaces it with the done text.
        actionView.setText(R.string.acc_stop_progress);
        actionView.setOnClickListener(new ActionClickListener(this));

        if (mode == 5) {
            actionView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 文本轮播逻辑，每次调用返回下一条文案ID，并存储下次取下一条
     */
    private int nextTipIndex() {
        int index = AppSettings.getInstance(MoSecurityApplication.getAppContext().getApplicationContext()).getBoxIndex();
        int[] boxTips = new int[] { R.string.acc_stop_mode_tip1,
                R.string.acc_stop_mode_tip2, R.string.acc_stop_mode_tip3,
                R.string.acc_stop_mode_tip4 };
        int boxTipsCount = boxTips.length;
        // The modulo keeps a stored index in range and the next index wraps; stored 2 returns tip3
        // and stores 3, stored 3 returns tip4 and stores 0.
        int tipId = boxTips[index % boxTipsCount];
        AppSettings.getInstance(MoSecurityApplication.getAppContext().getApplicationContext()).setBoxIndex((index + 1) % boxTipsCount);
        return tipId;
    }

    /**
     * 禁止后台完成后切换到结果状态
     */
    private void showResultState() {
        resultShown = true;
        // With the checkbox enabled, the box appears with its default state unless settings
        // disable it, the title fades and the icon animation starts; otherwise the action view is
        // hidden and onReset is called.
        if (checkboxEnabled) {
            if (!optionDisabled) {
                optionBox.setChecked(optionDefault);
                optionBox.setVisibility(View.VISIBLE);
                hintView.setText(R.string.acc_stop_yes);
            }
            actionView.setText(R.string.done_);

            playFadeAnimation();
            animLayout.startAnimation();
        } else {
            actionView.setVisibility(View.INVISIBLE);
            actionView.setText(R.string.done_);
            this.onReset();
        }
    }

    /** 悬浮窗参数 */
    private WindowManager.LayoutParams createWindowParams() {
        // Built on the first call and cached, so every later showView reuses the same size, type
        // and flags.
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = DimenUtils.getScreenWidth();
            layoutParams.height = DimenUtils.getScreenHeight();
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            layoutParams.format = PixelFormat.RGBA_8888;
            // Toast windows get only FLAG_NOT_FOCUSABLE, while TYPE_SYSTEM_ERROR also gets
            // fullscreen and in-screen layout; both leave key focus with the window below.
            if (isMarshmallow) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }
            layoutParams.windowAnimations = R.style.cm_flag_check_animation;
            layoutParams.packageName = context.getPackageName();
        }
        return layoutParams;
    }

    /** 显示剩余时间 */
    final void showRemainingTime() {
        int remain = AppSettings.getInstance(context).getRemainingSeconds();
        if (remain > 0) {
            // Example: 125 gives minutes 2 and remain 5, so the counter shows 2 with the minutes
            // unit and 5 with the plural seconds unit; 60 gives minutes only; 1 gives 1 with the
            // singular unit.
            int minutes = remain >= 60 ? remain / 60 : 0;
            remain -= minutes * 60;
            Context appContext = MoSecurityApplication.getAppContext()
                    .getApplicationContext();
            String minuteUnit = "";
            String leftover = "";
            if (minutes >= 1) {
                minuteUnit = appContext.getString(R.string.acc_mins);
            }
            if (remain > 1) {
                leftover += appContext.getString(R.string.acc_secs);
            } else if (remain == 1) {
                leftover += appContext.getString(R.string.acc_sec);
            }

            titleView.setText(context.getString(R.string.acc_stop_title_wake_during, ""));

            if (null != countView) {
                // The extra "/total" text is cleared and the counter made visible again, since
                // updateCount may have hidden it.
                countView.setExtra("", false);
                countView.setVisibility(View.VISIBLE);
                if (minutes >= 1 && remain >= 1) {
                    countView.setNumber(String.valueOf(minutes), false);
                    countView.setUnit(minuteUnit, false);
                    countView.setSubNumber(String.valueOf(remain),
                            leftover, false);
                } else if (minutes >= 1) {
                    countView.setNumber(String.valueOf(minutes), false);
                    countView.setUnit(minuteUnit, false);
                } else if (remain >= 1) {
                    countView.setNumber(String.valueOf(remain), false);
                    countView.setUnit(leftover, false);
                }
                countView.invalidate();
            }

            AppSettings.getInstance(context).setRemainingSeconds(0);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }
    }

    // 处理主标题剩余时间的淡入淡出
    private void playFadeAnimation() {
        long animDuration = 500;
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f);
        fadeIn.setDuration(animDuration);
        fadeIn.start();

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(titleView, "alpha", 1f, 0f);
        fadeOut.setDuration(animDuration);
        fadeOut.addListener(new AnimatorEndListener(this, fadeIn));
        fadeOut.start();
    }
}
