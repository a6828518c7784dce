/*
 * Builds the settings page from NewSettingItemView rows. onCreate loads AppSettings before
 * initItems, because the final refreshStates call reads it. Every row shares one
 * NewSettingClickListener, and the secret-lock switch also has its own listener. Each sync*Switch
 * method reads a stored boolean; when told a click happened, it flips and saves the value before
 * updating the switch. The notification-manager choice goes through a SettingOptionDlg that is
 * built lazily and whose listener receives this activity.
 */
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
	private NewSettingItemView lockNotificationItem;
	private NewSettingItemView pmsNotificationItem;
	private NewSettingItemView showNotificationItem;
	private NewSettingItemView itemSelect;
	private NewSettingItemView itemCloud;
	private NewSettingItemView itemInfo;
	private NewSettingItemView secretLockItem;

	/**
	 * Obtained from AppSettings.getInstance in onCreate, before any row reads it.
	 */
	AppSettings settings = null;
	/**
	 * Created on the first showOptionDialog call and reused after that.
	 */
	private SettingOptionDlg optionDialog = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cm_activity_newsetting);
		settings = AppSettings.getInstance(this);
		initItems();
		// Sends a report event each time this page is created.
		KInfocReporter.report((byte)1,(byte)99);
	}
	/**
	 * 菜单项初始化
	 */
	private void initItems() {
		NewSettingClickListener clickListener = new NewSettingClickListener(this);
		NewSettingItemView helpItem= (NewSettingItemView) findViewById(R.id.item_a);
		// The arguments are title, subtitle and two flags. The rows given true as the third flag
		// are the ones later driven by setSwitchStatus.
		helpItem.setSettingText(getString(R.string.setting_help_description) , null , false, false);
		NewSettingItemView userProtocolItem= (NewSettingItemView) findViewById(R.id.item_b);
		userProtocolItem.setSettingText(getString(R.string.setting_user_protocol) , null , false, false);
		lockNotificationItem = (NewSettingItemView) findViewById(R.id.item_switch1);
		lockNotificationItem.setSettingText(getString(R.string.setting_noti_lock_notification),null, true, false);
		pmsNotificationItem = (NewSettingItemView) findViewById(R.id.item_switch2);
		pmsNotificationItem.setSettingText(getString(R.string.setting_noti_pms_notification),null, true, false);
		showNotificationItem = (NewSettingItemView) findViewById(R.id.item_switch3);
		showNotificationItem.setSettingText(getString(R.string.setting_show_notification),getString(R.string.setting_show_notification_dec),true,false);
		itemSelect = (NewSettingItemView) findViewById(R.id.item_select);
		itemSelect.setSettingText(getString(R.string.clean_notification_manager),null,false,false);
		itemCloud = (NewSettingItemView) findViewById(R.id.item_cloud);
		itemCloud.setSettingText(getString(R.string.setting_boost_safe),null,false,false);
		itemInfo = (NewSettingItemView) findViewById(R.id.item_info);
		itemInfo.setSettingText(getString(R.string.update_check),null,false,false);

		secretLockItem = (NewSettingItemView) findViewById(R.id.item_switch);
		SpannableStringBuilder secretLockText = new SpannableStringBuilder();
		String text = getString(R.string.setting_secretly_lock);
		secretLockText.append(text);
		// SPAN_EXCLUSIVE_EXCLUSIVE underlines exactly the current text; anything added at either
		// end later would not be underlined.
		secretLockText.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		secretLockItem.setSettingText(secretLockText,null,true,true);
		// Besides the shared row click listener set below, this row's switch gets its own
		// listener.
		secretLockItem.setSwitchOnClickListener(
				new SecretLockSwitchListener(this)
		);

		NewSettingItemView notificationSettingsItem = (NewSettingItemView) findViewById(R.id.item_c);
		notificationSettingsItem.setSettingText(getString(R.string.setting_badge),null,false,false);

		NewSettingItemView inputProtocolItem = (NewSettingItemView) findViewById(R.id.item_d);
		inputProtocolItem.setSettingText(getString(R.string.inputmanager_protocol),null,false,false);

		NewSettingItemView privacyItem = (NewSettingItemView) findViewById(R.id.item_e);
		privacyItem.setSettingText(getString(R.string.setting_help_privacy),null,false,false);

		NewSettingItemView trustedAppsItem = (NewSettingItemView) findViewById(R.id.item_f);
		trustedAppsItem.setSettingText(getString(R.string.quicly_lock),null,false,false);

		NewSettingItemView aboutItem = (NewSettingItemView) findViewById(R.id.item_g);
		aboutItem.setSettingText(getString(R.string.about),null,false,false);
		lockNotificationItem.setOnClickListener(clickListener);
		pmsNotificationItem.setOnClickListener(clickListener);
		showNotificationItem.setOnClickListener(clickListener);
		itemSelect.setOnClickListener(clickListener);
		itemCloud.setOnClickListener(clickListener);
		itemInfo.setOnClickListener(clickListener);
		privacyItem.setOnClickListener(clickListener);
		trustedAppsItem.setOnClickListener(clickListener);
		secretLockItem.setOnClickListener(clickListener);
		notificationSettingsItem.setOnClickListener(clickListener);
		inputProtocolItem.setOnClickListener(clickListener);
		helpItem.setOnClickListener(clickListener);
		userProtocolItem.setOnClickListener(clickListener);
		aboutItem.setOnClickListener(clickListener);

		// Runs last, after every row field is assigned, because refreshStates uses itemSelect,
		// itemInfo, itemCloud and the switch rows.
		initTitleBar();
		// 刷新状态
		refreshStates();
	}
	/**
	 * 刷新各项开关及选项状态
	 */
	private void refreshStates() {
		// Without support, the notification-manager and last-check subtitles are not filled and
		// the line_7 and line_8 views are hidden.
		if(SecurityStateChecker.isSupported()){
			updateChoiceSubtitle(settings.getNotificationManagerOption());
            updateInfoSubtitle();
		}else {
			findViewById(R.id.line_7).setVisibility(View.GONE);
			findViewById(R.id.line_8).setVisibility(View.GONE);
		}
		// With cloud config off, both the cloud row and its line_5 view are hidden.
		if (!CloudConfigHelper.isEnabled()) {
			findViewById(R.id.line_5).setVisibility(View.GONE);
			itemCloud.setVisibility(View.GONE);
		}

		// SwitchButton
		syncSecretLockSwitch(false);

		// As with the secret-lock call above, false only copies stored values onto the switches;
		// nothing is flipped or saved.
		syncShowNotificationSwitch(false);

		syncLockNotificationSwitch(false);
		syncPmsNotificationSwitch(false);
	}
	final void showOptionDialog() {
		// The title, options, listener and selection are set only when the dialog is first built.
		// Later calls show the same instance.
		if(optionDialog == null) {
			optionDialog = new SettingOptionDlg(this);
			optionDialog.setTitle(getString(R.string.clean_notification_manager));
			// Option values 0 and 1 are the same codes that updateChoiceSubtitle maps to these two
			// strings.
			optionDialog.addOption(getString(R.string.clean_notification_master), 0);
			optionDialog.addOption(getString(R.string.clean_notification_system), 1);
			optionDialog.setSelection(settings.getNotificationManagerOption());
			optionDialog.setOnOptionSelectedListener(new NotificationOptionListener(this));
		}
		optionDialog.showAtLocation(findViewById(R.id.setting_content_layout), Gravity.CENTER, 0, 0);
		optionDialog.update();
	}

	/**
	 * Example: type 1 shows the system-manager text. Any type other than 0 or 1 leaves stringResId
	 * at -1 and clears the subtitle with null.
	 */
	void updateChoiceSubtitle(int type) {
		int stringResId = -1;
		switch(type) {
		case 0:
			stringResId = R.string.clean_notification_master;
			break;
		case 1:
			stringResId = R.string.clean_notification_system;
			break;
		}
		if (stringResId != -1) {
			String str = getString(stringResId);
			// An empty resource string leaves the previous subtitle in place.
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
		// Starts the update with a SecurityCheckCallback that is given this activity.
		new AntiyLibUpdater(this, new SecurityCheckCallback(this)).startUpdate();
	}
	final void updateInfoSubtitle() {
		// Formats the stored last-check time into the last_check string.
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
	void syncSecretLockSwitch(boolean autoChangeStatus) {
		// Example: with stored true and autoChangeStatus true, false is saved and the switch shows
		// off; with autoChangeStatus false, the switch just shows on.
		boolean status = settings.isSecretLockEnabled();
		if (autoChangeStatus) {
			status = !status;
			settings.setSecretLockEnabled(status);
		}
		secretLockItem.setSwitchStatus(status);

	}

	/**
	 * Same read, optional flip and save, then display as syncSecretLockSwitch, applied to the
	 * lock-notification setting.
	 */
	final void syncLockNotificationSwitch(boolean isClicked) {
		boolean status = settings.isLockNotificationEnabled();
		if (isClicked) {
			status = !status;
			settings.setLockNotificationEnabled(status);
		}
		lockNotificationItem.setSwitchStatus(status);
	}
	/**
	 * Same pattern, applied to the pms-notification setting.
	 */
	final void syncPmsNotificationSwitch(boolean isClicked) {
		boolean pmsStatus = settings.isPmsNotificationEnabled();
		if (isClicked) {
			pmsStatus = !pmsStatus;
			settings.setPmsNotificationEnabled(pmsStatus);
		}
		pmsNotificationItem.setSwitchStatus(pmsStatus);
	}

	final void syncShowNotificationSwitch( boolean isClicked) {
		boolean showNotification = settings.isShowNotificationEnabled();
		if (isClicked) {
			showNotification = !showNotification;
			settings.setShowNotificationEnabled(showNotification);
		}
		showNotificationItem.setSwitchStatus(showNotification);
		// While notifications are hidden, the notification-manager row's title and subtitle use
		// setting_item_disabled_color; turning them back on restores its default colours.
		if(!showNotification){
			itemSelect.setTitleTextColor(R.color.setting_item_disabled_color);
			itemSelect.setSubTitleTextColor(R.color.setting_item_disabled_color);
		}else{
			itemSelect.applyDefaultTextColors();
		}
	}

}
