/*
 * Screen of notification settings. onCreate loads the AppSettings instance, then initViews fills
 * five NewSettingItemView rows and attaches one shared NotificationSettingClickListener, which
 * calls back into the update methods here. Each switch row reads its flag from AppSettings.
 * Passing true to an update method flips the flag, stores it and redraws the icon, while passing
 * false only redraws; loadSettings uses false to sync the screen at start. The percent row has no
 * switch and opens a lazily built option dialog, and the floating-window flag decides whether that
 * row can be clicked.
 */
package com.alterel.function.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.alterel.config.AppSettings;
import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.cloudconfig.CloudConfigHelper;
import com.alterel.ui.widget.FontFitTextView;
import com.alterel.ui.widget.SettingOptionDlg;
import com.alterel.util.ActivityUtil;
import com.keniu.security.update.UpdateUtils;

public class NotificationSettingActivity extends GATrackedBaseActivity {
   /**
    * Assigned in onCreate before initViews; every read of a flag goes through it.
    */
   AppSettings settings = null;
   private NewSettingItemView notificationItem = null;
   private NewSettingItemView floatingWindowItem = null;
   private NewSettingItemView percentItem = null;
   private NewSettingItemView stickyItem = null;
   private NewSettingItemView cloudItem = null;
   /**
    * One instance serves every row, and it is re-attached to the percent row whenever the floating
    * window turns back on.
    */
   private NotificationSettingClickListener clickListener = null;
   /**
    * Built on the first showPercentDialog call and then reused, so its options and first selection
    * are fixed at that call.
    */
   private SettingOptionDlg optionDialog = null;

   public static void start(Context context) {
      ActivityUtil.startActivity(context, new Intent(context, NotificationSettingActivity.class));
   }

   private void initViews() {
      this.clickListener = new NotificationSettingClickListener(this);
      this.notificationItem = (NewSettingItemView)this.findViewById(2131492966);
      this.notificationItem.setSettingText(this.getString(2131165787), this.getString(2131165788), true, false);
      this.floatingWindowItem = (NewSettingItemView)this.findViewById(2131492967);
      this.floatingWindowItem.setSettingText(this.getString(2131165790), this.getString(2131165791), true, false);
      this.percentItem = (NewSettingItemView)this.findViewById(2131492968);
      // The subtitle is first formatted with an empty argument; loadSettings replaces it with the
      // stored percentage straight after.
      this.percentItem.setSettingText(this.getString(2131165775), this.getString(2131165774, ""), false, false);
      this.stickyItem = (NewSettingItemView)this.findViewById(2131492969);
      this.stickyItem.setSettingText(this.getString(2131165785), this.getString(2131165786), true, false);
      this.notificationItem.setOnClickListener(this.clickListener);
      this.floatingWindowItem.setOnClickListener(this.clickListener);
      this.percentItem.setOnClickListener(this.clickListener);
      this.stickyItem.setOnClickListener(this.clickListener);
      this.cloudItem = (NewSettingItemView)this.findViewById(2131492971);
      this.cloudItem.setSettingText(this.getString(2131165781), this.getString(2131165745), true, false);
      this.cloudItem.setOnClickListener(this.clickListener);
      // loadSettings touches every row and the shared listener, so it must run after all of them
      // are assigned.
      this.initHeader();
      this.loadSettings();
   }

   private void loadSettings() {
      // With false nothing is written to settings. updateFloatingSwitch also overrides the percent
      // row's listener and clickability set in initViews.
      this.updateNotifySwitch(false);
      this.updateFloatingSwitch(false);
      this.updatePercentSubTitle(this.settings.getPercentThreshold());
      this.updateCloudSwitch(false);
      this.updateStickySwitch(false);
      // When cloud config is off, the cloud row and one more view are hidden together.
      if(!CloudConfigHelper.isEnabled()) {
         this.cloudItem.setVisibility(View.GONE);
         this.findViewById(2131492970).setVisibility(View.GONE);
      }

   }

   void updatePercentSubTitle(int percent) {
      // For example, a percent of 85 formats the string with "85%" as its argument.
      this.percentItem.setSubTitle(this.getString(2131165774, percent + "%"));
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2130903048);
      // Must come before initViews, because loadSettings reads the threshold and every flag from
      // it.
      this.settings = AppSettings.getInstance(this);
      this.initViews();
   }

   final void showPercentDialog() {
      if(this.optionDialog == null) {
         this.optionDialog = new SettingOptionDlg(this);
         this.optionDialog.setTitle(this.getString(2131165775));
         // The 95% option exists only in the extended version, above the fixed 90, 85 and 80
         // options.
         if(UpdateUtils.isExtendedVersion()) {
            this.optionDialog.addOption("95%", 95);
         }

         int selected = 80;
         this.optionDialog.addOption("90%", 90);
         this.optionDialog.addOption("85%", 85);
         this.optionDialog.addOption("80%", 80);
         // Stored values below 80 fall back to the 80% option.
         int current = this.settings.getPercentThreshold();
         // A stored 70 selects 80, and a stored 85 selects 85. A value that has no option, such as
         // 95 outside the extended version, is passed on unchanged.
         if(current >= 80) {
            selected = current;
         }

         this.optionDialog.setSelection(selected);
         // The option the user picks is handed to PercentOptionListener.
         this.optionDialog.setOnOptionSelectedListener(new PercentOptionListener(this));
      }

      // The dialog is centred in the anchor view's window.
      this.optionDialog.showAtLocation(this.findViewById(2131492942), Gravity.CENTER, 0, 0);
      this.optionDialog.update();
   }

   /**
    * The same pattern holds in every update*Switch method: true inverts the stored flag and saves
    * it, and false only copies the stored flag onto the icon.
    */
   final void updateCloudSwitch(boolean toggle) {
      boolean enabled = this.settings.isCloudEnabled();
      if(toggle) {
         enabled = !enabled;
         this.settings.setCloudEnabled(enabled);
      }

      this.cloudItem.setSwitchStatus(enabled);
   }

   /**
    * Besides its own icon, this decides whether the percent row is usable, so percentItem and
    * clickListener must already exist.
    */
   final void updateFloatingSwitch(boolean toggle) {
      boolean enabled = this.settings.isFloatingWindowEnabled();
      if(toggle) {
         enabled = !enabled;
         this.settings.setFloatingWindowEnabled(enabled);
      }

      this.floatingWindowItem.setSwitchStatus(enabled);
      // The percent item is only usable while the floating window is on.
      if(!enabled) {
         this.percentItem.setTitleTextColor(2131361850);
         this.percentItem.setSubTitleTextColor(2131361850);
         // Clearing the listener does not change clickability, so clickable is set false
         // explicitly as well to stop clicks from reaching showPercentDialog.
         this.percentItem.setOnClickListener(null);
         this.percentItem.setClickable(false);
      } else {
         // While the floating window is on, the normal colours and the shared listener come back.
         this.percentItem.applyDefaultTextColors();
         this.percentItem.setOnClickListener(this.clickListener);
         this.percentItem.setClickable(true);
      }

   }

   /**
    * Same flip-and-store pattern, applied to the notify flag.
    */
   final void updateNotifySwitch(boolean toggle) {
      boolean enabled = this.settings.isNotifyEnabled();
      if(toggle) {
         enabled = !enabled;
         this.settings.setNotifyEnabled(enabled);
      }

      this.notificationItem.setSwitchStatus(enabled);
   }

   /**
    * Same flip-and-store pattern, applied to the sticky flag.
    */
   final void updateStickySwitch(boolean toggle) {
      boolean enabled = this.settings.isStickyEnabled();
      if(toggle) {
         enabled = !enabled;
         this.settings.setStickyEnabled(enabled);
      }

      this.stickyItem.setSwitchStatus(enabled);
   }

   /**
    * Called from initViews after the rows are set up and before loadSettings runs.
    */
   private void initHeader() {
      FontFitTextView titleView = (FontFitTextView)findViewById(2131493203);
      this.findViewById(2131492943).setBackgroundColor(Color.parseColor("#115FB1"));
      titleView.setText(this.getResources().getString(2131165658));
      titleView.setOnClickListener(new HeaderTitleClickListener(this));
   }
}
