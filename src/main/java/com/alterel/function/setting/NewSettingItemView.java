/*
 * A settings row widget: every constructor inflates one layout into the view itself and caches its
 * switch icon, title and subtitle views. Callers then fill it through setSettingText or the single
 * setters. An empty title or subtitle hides that text view instead of leaving a blank line. The
 * switch is an image that swaps between two drawables for on and off. applyDefaultTextColors
 * restores the colour pair used while the row is usable.
 */
package com.alterel.function.setting;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NewSettingItemView extends RelativeLayout {
   private TextView subTitleView;
   private ImageView switchIcon;
   private TextView titleView;

   public NewSettingItemView(Context context) {
      super(context);
      this.initView(context);
   }

   public NewSettingItemView(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
      this.initView(context);
   }

   public NewSettingItemView(Context context, AttributeSet attributeSet, int defStyle) {
      super(context, attributeSet, defStyle);
      this.initView(context);
   }

   /**
    * All three constructors run this, so the cached views are set before any setter can be called.
    */
   private void initView(Context context) {
      LayoutInflater.from(context).inflate(2130903174, this);
      this.switchIcon = (ImageView)this.findViewById(2131493495);
      this.titleView = (TextView)this.findViewById(2131493496);
      this.subTitleView = (TextView)this.findViewById(2131493497);
   }

   public void applyDefaultTextColors() {
      this.setTitleTextColor(2131361857);
      this.setSubTitleTextColor(2131361856);
   }

   /**
    * The on/off state is applied only when the switch is shown; a hidden switch keeps whatever
    * image it had.
    */
   public void setSettingText(CharSequence title, CharSequence subTitle, boolean showSwitch, boolean switchOn) {
      this.setTitle(title);
      this.setSubTitle(subTitle);
      this.setSwitchShow(showSwitch);
      if(showSwitch) {
         this.setSwitchStatus(switchOn);
      }
   }

   public void setSubTitle(CharSequence charSequence) {
      // TextUtils.isEmpty treats null and zero-length text alike, so either one hides the
      // subtitle.
      if(TextUtils.isEmpty(charSequence)) {
         this.subTitleView.setVisibility(View.GONE);
      } else {
         this.subTitleView.setVisibility(View.VISIBLE);
         this.subTitleView.setText(charSequence);
      }
   }

   public void setSubTitleTextColor(int colorResId) {
      this.subTitleView.setTextColor(this.getContext().getResources().getColorStateList(colorResId));
   }

   /**
    * A null listener is ignored, so this cannot detach an earlier listener or make the icon
    * unclickable again.
    */
   public void setSwitchOnClickListener(View.OnClickListener onClickListener) {
      if(onClickListener != null) {
         this.switchIcon.setClickable(true);
         this.switchIcon.setOnClickListener(onClickListener);
      }
   }

   public void setSwitchShow(boolean show) {
      // GONE, not INVISIBLE, so a hidden switch takes no room in the row.
      this.switchIcon.setVisibility(show ? View.VISIBLE : View.GONE);
   }

   public void setSwitchStatus(boolean on) {
      int imageResId;
      if(on) {
         imageResId = 2130837605;
      } else {
         imageResId = 2130837604;
      }

      this.switchIcon.setImageResource(imageResId);
   }

   public void setTitle(CharSequence charSequence) {
      if(TextUtils.isEmpty(charSequence)) {
         this.titleView.setVisibility(View.GONE);
      } else {
         this.titleView.setVisibility(View.VISIBLE);
         this.titleView.setText(charSequence);
      }
   }

   /**
    * Takes a colour state list, so the title colour can change with the view's state if the
    * resource defines such states.
    */
   public void setTitleTextColor(int colorResId) {
      this.titleView.setTextColor(this.getContext().getResources().getColorStateList(colorResId));
   }
}
