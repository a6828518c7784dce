/*
 * Dispatches row clicks on NotificationSettingActivity by view id. Four switch rows call their
 * update method with true, so the flag is flipped and stored, and the percent row opens the
 * threshold dialog.
 */
package com.alterel.function.setting;

import android.view.View;

class NotificationSettingClickListener implements View.OnClickListener {
   final NotificationSettingActivity activity;

   NotificationSettingClickListener(NotificationSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      switch(view.getId()) {
      case 2131492966:
         this.activity.updateNotifySwitch(true);
         return;
      case 2131492967:
         this.activity.updateFloatingSwitch(true);
         return;
      case 2131492968:
         this.activity.showPercentDialog();
         return;
      case 2131492969:
         this.activity.updateStickySwitch(true);
         return;
      case 2131492971:
         this.activity.updateCloudSwitch(true);
         return;
      // Clicks from any other id are ignored.
      default:
         return;
      }
   }
}
