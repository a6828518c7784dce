package com.alterel.function.setting;

import android.view.View;

import com.alterel.cloudconfig.CloudConfigInfo;
import com.alterel.util.CommonUtils;
import com.alterel.util.DialogUtils;
import com.keniu.security.update.UpdateUtils;

class AboutVersionClickListener implements View.OnClickListener {
   final CnAboutActivity activity;

   AboutVersionClickListener(CnAboutActivity activity) {
      this.activity = activity;
   }

   // Counts taps; after more than five, shows channel, update and cloud config details.
   @Override
   public void onClick(View view) {
      // Only the first tap after countResetPending is cleared posts ClickCountResetRunnable, due
      // in 2000 ms. Later taps leave that pending post alone.
      if(!activity.countResetPending) {
         activity.handler.postDelayed(new ClickCountResetRunnable(this), 2000L);
         activity.countResetPending = true;
      }

      this.activity.counter++;
      // The details appear on the sixth counted tap. The counter then goes back to 0, so six more
      // taps are needed to show them again.
      if(this.activity.counter > 5) {
         StringBuilder builder = new StringBuilder();
         builder.append("cn = ").append(CommonUtils.getCn()).append(" , cn2 = ").append(CommonUtils.getCn2()).append("<br>")
               .append(UpdateUtils.getUpdateInfo()).append("<br>cloud = ")
               .append(CloudConfigInfo.getInfo()).append(" , debug = ").append(false);
         DialogUtils.showHtmlDialog(this.activity, builder.toString());
         this.activity.counter = 0;
      }

   }
}
