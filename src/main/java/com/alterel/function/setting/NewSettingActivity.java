package com.alterel.function.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.cloudconfig.CloudConfigHelper;
import com.alterel.config.AppSettings;
import com.alterel.function.security.antiyupdate.AntiyLibUpdater;
import com.alterel.function.security.utils.SecurityStateChecker;
import com.alterel.kinfoc.report.KInfocReporter;
import com.alterel.security.R;
import com.alterel.ui.widget.FontFitTextView;
import com.alterel.ui.widget.SettingOptionDlg;

/**
 * 设置页面
 */
public class NewSettingActivity extends GATrackedBaseActivity {
	private NewSettingItemView itemSwitchA;
	private NewSettingItemView itemSwitchB;
	private NewSettingItemView itemSwitchC;
	private NewSettingItemView itemSelect;
	private NewSettingItemView itemCloud;
	private NewSettingItemView itemInfo;
	private NewSettingItemView itemSwitchD;

	AppSettings settings = null;
	private SettingOptionDlg optionDialog = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cm_activity_newsetting);
		settings = AppSettings.getInstance(this);
		initItems();
		KInfocReporter.report((byte)1,(byte)99);
	}
	/**
	 * 菜单项初始化
	 */
	private void initItems() {
		NewSettingClickListener l = new NewSettingClickListener(this);
		NewSettingItemView itemA= (NewSettingItemView) findViewById(R.id.item_a);
		itemA.setSettingText(getString(R.string.setting_help_description) , null , false, false);
		NewSettingItemView itemB= (NewSettingItemView) findViewById(R.id.item_b);
		itemB.setSettingText(getString(R.string.setting_user_protocol) , null , false, false);
		itemSwitchA = (NewSettingItemView) findViewById(R.id.item_switch1);
		itemSwitchA.setSettingText(getString(R.string.setting_noti_lock_notification),null, true, false);
		itemSwitchB = (NewSettingItemView) findViewById(R.id.item_switch2);
		itemSwitchB.setSettingText(getString(R.string.setting_noti_pms_notification),null, true, false);
		itemSwitchC = (NewSettingItemView) findViewById(R.id.item_switch3);
		itemSwitchC.setSettingText(getString(R.string.setting_show_notification),getString(R.string.setting_show_notification_dec),true,false);
		itemSelect = (NewSettingItemView) findViewById(R.id.item_select);
		itemSelect.setSettingText(getString(R.string.clean_notification_manager),null,false,false);
		itemCloud = (NewSettingItemView) findViewById(R.id.item_cloud);
		itemCloud.setSettingText(getString(R.string.setting_boost_safe),null,false,false);
		itemInfo = (NewSettingItemView) findViewById(R.id.item_info);
		itemInfo.setSettingText(getString(R.string.update_check),null,false,false);

		itemSwitchD = (NewSettingItemView) findViewById(R.id.item_switch);
		SpannableStringBuilder ss = new SpannableStringBuilder();
		String text = getString(R.string.setting_secretly_lock);
		ss.append(text);
		ss.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		itemSwitchD.setSettingText(ss,null,true,true);
		itemSwitchD.setSwitchOnClickListener(
				new SecretLockSwitchListener(this)
		);

		NewSettingItemView itemC = (NewSettingItemView) findViewById(R.id.item_c);
		itemC.setSettingText(getString(R.string.setting_badge),null,false,false);

		NewSettingItemView itemD = (NewSettingItemView) findViewById(R.id.item_d);
		itemD.setSettingText(getString(R.string.inputmanager_protocol),null,false,false);

		NewSettingItemView itemE = (NewSettingItemView) findViewById(R.id.item_e);
		itemE.setSettingText(getString(R.string.setting_help_privacy),null,false,false);

		NewSettingItemView itemF = (NewSettingItemView) findViewById(R.id.item_f);
		itemF.setSettingText(getString(R.string.quicly_lock),null,false,false);

		NewSettingItemView itemG = (NewSettingItemView) findViewById(R.id.item_g);
		itemG.setSettingText(getString(R.string.about),null,false,false);
		itemSwitchA.setOnClickListener(l);
		itemSwitchB.setOnClickListener(l);
		itemSwitchC.setOnClickListener(l);
		itemSelect.setOnClickListener(l);
		itemCloud.setOnClickListener(l);
		itemInfo.setOnClickListener(l);
		itemE.setOnClickListener(l);
		itemF.setOnClickListener(l);
		itemSwitchD.setOnClickListener(l);
		itemC.setOnClickListener(l);
		itemD.setOnClickListener(l);
		itemA.setOnClickListener(l);
		itemB.setOnClickListener(l);
		itemG.setOnClickListener(l);

		initTitleBar();
		// 刷新状态
		refreshStates();
	}
	/**
	 * 刷新各项开关及选项状态
	 */
	private void refreshStates() {
		if(SecurityStateChecker.isSupported()){
			updateChoiceSubtitle(settings.getNotificationManagerOption());
            updateInfoSubtitle();
		}else {
			findViewById(R.id.line_7).setVisibility(View.GONE);
			findViewById(R.id.line_8).setVisibility(View.GONE);
		}
		if (!CloudConfigHelper.isEnabled()) {
			findViewById(R.id.line_5).setVisibility(View.GONE);
			itemCloud.setVisibility(View.GONE);
		}

		// SwitchButton
		syncSwitchD(false);

		syncSwitchC(false);

		syncSwitchA(false);
		syncSwitchB(false);
	}
	final void showOptionDialog() {
		if(optionDialog == null) {
			optionDialog = new SettingOptionDlg(this);
			optionDialog.setTitle(getString(R.string.clean_notification_manager));
			optionDialog.addOption(getString(R.string.clean_notification_master), 0);
			optionDialog.addOption(getString(R.string.clean_notification_system), 1);
			optionDialog.setSelection(settings.getNotificationManagerOption());
			optionDialog.setOnOptionSelectedListener(new NotificationOptionListener(this));
		}
		optionDialog.showAtLocation(findViewById(R.id.setting_content_layout), Gravity.CENTER, 0, 0);
		optionDialog.update();
	}

	void updateChoiceSubtitle(int type) {
		int str_rid = -1;
		switch(type) {
		case 0:
			str_rid = R.string.clean_notification_master;
			break;
		case 1:
			str_rid = R.string.clean_notification_system;
			break;
		}
		if (str_rid != -1) {
			String str = getString(str_rid);
			if (!TextUtils.isEmpty(str)) {
				itemSelect.setSubTitle(str);
			}
		} else {
			itemSelect.setSubTitle(null);
		}
	}
	/**
	 * 立即检测
	 */
	final void runSecurityCheck() {
		new AntiyLibUpdater(this, new SecurityCheckCallback(this)).startUpdate();
	}
	final void updateInfoSubtitle() {
		String str = getString(R.string.last_check, settings.getLastCheckTime());
		itemInfo.setSubTitle(str);
	}
	private void initTitleBar() {
		View parent = findViewById(R.id.setting_header_layout);
		parent.setBackgroundColor(Color.parseColor("#115FB1"));
		FontFitTextView titleView = (FontFitTextView) findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.title_setting_activity));
		titleView.setOnClickListener(new SettingTitleClickListener(this));
	}

	/**
	 * 隐藏锁屏
	 * @param autoChangeStatus
	 */
	void syncSwitchD(boolean autoChangeStatus) {
		boolean status = settings.isSecretLockEnabled();
		if (autoChangeStatus) {
			status = !status;
			settings.setSecretLockEnabled(status);
		}
		itemSwitchD.setSwitchStatus(status);

	}

	final void syncSwitchA(boolean isClicked) {
		boolean status = settings.isLockNotificationEnabled();
		if (isClicked) {
			status = !status;
			settings.setLockNotificationEnabled(status);
		}
		itemSwitchA.setSwitchStatus(status);
	}
	final void syncSwitchB(boolean isClicked) {
		boolean pmsStatus = settings.isPmsNotificationEnabled();
		if (isClicked) {
			pmsStatus = !pmsStatus;
			settings.setPmsNotificationEnabled(pmsStatus);
		}
		itemSwitchB.setSwitchStatus(pmsStatus);
	}

	final void syncSwitchC( boolean isClicked) {
		boolean exts = settings.isShowNotificationEnabled();
		if (isClicked) {
			exts = !exts;
			settings.setShowNotificationEnabled(exts);
		}
		itemSwitchC.setSwitchStatus(exts);
		if(!exts){
			itemSelect.setTitleTextColor(R.color.setting_item_disabled_color);
			itemSelect.setSubTitleTextColor(R.color.setting_item_disabled_color);
		}else{
			itemSelect.applyDefaultTextColors();
		}
	}

}
