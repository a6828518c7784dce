/*
 * Routes clicks on NewSettingActivity's views to actions, chosen by the clicked view's id. Each
 * case either opens another activity or calls back into the owning activity to sync a switch, show
 * a dialog or run a check. The about page and the three local web pages each send a KInfocReporter
 * event just before they open.
 */
package com.alterel.function.setting;

import android.content.Intent;
import android.view.View;

import com.alterel.function.boost.ProcessWhiteListActivity;
import com.alterel.function.security.SecurityTrustAppActivity;
import com.alterel.kinfoc.report.KInfocReporter;
import com.alterel.util.ActivityUtil;
import com.alterel.util.CommonUtils;

class NewSettingClickListener implements android.view.View.OnClickListener {
    /**
     * Owning activity; every case acts on it or starts pages from it.
     */
    final NewSettingActivity activity;

   NewSettingClickListener(NewSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      Intent intent;
      switch(view.getId()) {
      case 2131492946:
         NotificationSettingActivity.start(this.activity);
         return;
      case 2131492948:
         ProcessWhiteListActivity.start(this.activity, "Settings");
         return;
      case 2131492950:
         this.activity.syncLockNotificationSwitch(true);
         return;
      case 2131492951:
         this.activity.syncPmsNotificationSwitch(true);
         return;
      case 2131492954:
         this.activity.syncShowNotificationSwitch(true);
         return;
      case 2131492955:
         // The option dialog opens only when the settings allow it; otherwise this click does
         // nothing.
         if(activity.settings.isOptionDialogEnabled()) {
            this.activity.showOptionDialog();
         }

         return;
      case 2131492956:
         intent = SecurityTrustAppActivity.createIntent(this.activity, 1);
         ActivityUtil.startActivity(this.activity, intent);
         return;
      case 2131492958:
         this.activity.runSecurityCheck();
         return;
      case 2131492959:
         // Each reporting case passes 2 as the first code and its own second code (2, 3, 4 or 5)
         // before starting its page.
         KInfocReporter.report((byte)2, (byte)2);
         intent = new Intent(this.activity, CnAboutActivity.class);
         this.activity.startActivity(intent);
         return;
      case 2131492960:
         CommonUtils.handleSettingsEntry(this.activity);
         return;
      case 2131492962:
         KInfocReporter.report((byte)2, (byte)3);
         // The three local web cases differ only in the page number passed (2, 5 and 4), each with
         // false as the last argument.
         LocalWebActivity.start(this.activity, 2, false);
         return;
      case 2131492963:
         KInfocReporter.report((byte)2, (byte)4);
         LocalWebActivity.start(this.activity, 5, false);
         return;
      case 2131492964:
         KInfocReporter.report((byte)2, (byte)5);
         LocalWebActivity.start(this.activity, 4, false);
         return;
      // Clicks from views with any other id are ignored.
      default:
         return;
      }
   }
}
