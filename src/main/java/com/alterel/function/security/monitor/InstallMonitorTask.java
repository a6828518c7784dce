/*
 * Runs in the background for one package event. For an install, it scans a newly installed,
 * non-system app and raises a notification plus an alert dialog when the app is a virus or adware.
 * For a removal, it clears the package's scan records and cancels its alert. The static notifyIds
 * map, keyed by pkgHash, is shared by every task, so a removal task can cancel the notification
 * that an install task posted. showInstallAlert posts the notification first, whose intent reopens
 * the dialog with source 1, and then starts the dialog directly with source 2.
 */
package com.alterel.function.security.monitor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.alterel.config.AppSettings;
import com.alterel.bitloader.cache.LinkedCache;
import com.alterel.cloudconfig.CloudConfigHelper;
import com.alterel.function.stat.ScanStatReporter;
import com.alterel.function.stat.install.PackageRemovalTracker;
import com.alterel.function.stat.install.ScanTaskStarter;
import com.alterel.function.security.data.ApkResultImpl;
import com.alterel.function.security.data.DataInterface.IAdwareData;
import com.alterel.function.security.data.DataInterface.IVirusData;
import com.alterel.function.security.db.SecurityDatabase;
import com.alterel.function.security.monitor.InstallMonitorDialog.InstallMonitorData;
import com.alterel.function.security.scan.ApkScanner;
import com.alterel.function.security.scan.engine.SecurityScanCache;
import com.alterel.function.security.threat.VirusInfoLookup;
import com.alterel.notification.NotificationManagerHelper;
import com.alterel.notification.normal.NotificationContent;
import com.alterel.notification.normal.NotificationIdAllocator;
import com.alterel.notification.normal.NotificationSetting;
import com.alterel.util.ActivityUtil;
import com.alterel.util.HtmlUtil;
import com.alterel.util.PackageUtil;
import com.keniu.security.core.MoSecurityApplication;

import java.util.Locale;
import java.util.Map;

public class InstallMonitorTask implements Runnable {
	private String pkgName;
	private boolean scanOnInstall;
	private boolean removed;
	private Context appContext;
	/**
	 * Only ever set to true, by the constructor; it gates both alert paths in scanInstalledApp.
	 */
	private boolean notifyEnabled;
	private boolean forceScan;
	// Package hash -> notification id
	private static Map<Integer, Integer> notifyIds = new LinkedCache<>();

	/**
	 * removed selects the cleanup path, scanOnInstall the scan path, and forceScan is passed to
	 * the scan stat task and skips record removal on cleanup.
	 */
	public InstallMonitorTask(String pkgName, boolean scanOnInstall, boolean removed, boolean forceScan) {
		this.pkgName = pkgName;
		this.scanOnInstall = scanOnInstall;
		this.removed = removed;
		this.forceScan = forceScan;
		appContext = MoSecurityApplication.getInstance();
		notifyEnabled = true;
	}

	@Override
	public void run() {
		// Nothing runs without an application context, a package name and the install-monitor
		// setting switched on.
		if ((appContext == null) || (TextUtils.isEmpty(pkgName)) || (!AppSettings.getInstance(MoSecurityApplication.getInstance()).isInstallMonitorEnabled())) {
			return;
		}

		// Removal takes precedence, so a task flagged both removed and scanOnInstall only cleans
		// up.
		if (removed) {
			handleRemoval();
		} else if (scanOnInstall) {
			scanInstalledApp();
		}
	}

	private void scanInstalledApp() {
		// The scan stat task starts before the skip checks, so it runs even for packages that are
		// not scanned here.
		ScanTaskStarter.create(pkgName, forceScan).start();

		// System apps are skipped, and so is every scan while the companion package or any of the
		// three listed packages is installed.
		if ((PackageUtil.isSystemApp(appContext, pkgName)) || (PackageUtil.isPackageInstalled(PackageUtil.getCompanionPackage(pkgName))) || (PackageUtil.isPackageInstalled("com.alterel.mguard")) || (PackageUtil.isPackageInstalled("com.alterel.mguard_cn")) || (PackageUtil.isPackageInstalled("com.alterel.security"))) {
			return;
		}

		ApkScanner apkScanner = ApkScanner.getInstance();
		String appName = PackageUtil.getAppName(pkgName);

		boolean isScanned = apkScanner.isScanned(pkgName);

		boolean isIgnored = SecurityDatabase.getInstance().isIgnored(pkgName);

		// A package already scanned, or one the user chose to ignore, is not scanned again.
		if ((isScanned) || (isIgnored)) {
			return;
		}
		ApkResultImpl result = apkScanner.scan(pkgName);

		if (result == null) {
			return;
		}

		// A whitelisted virus does not count as a virus, so the adware branch below decides its
		// fate.
		boolean isVirus = (result.hasVirus()) && (!result.isWhitelisted());
		boolean isAdware = result.isAdware();
		String signMD5 = result.getSignMD5();
		String virusName;

		if (isVirus) {
			IVirusData virusData = result.getVirusData();
			virusName = (virusData == null) ? null : virusData.getVirusName();
			if (TextUtils.isEmpty(virusName)) {
				// A virus result without a name stops here, before it is cached or counted.
				return;
			}
			SecurityScanCache.getInstance().addVirus(pkgName);
			if (notifyEnabled) {
				// virusData is non-null here, because a non-empty virusName came from it.
				String appType = virusData.getType();
				String appDesc = virusData.getDescription();
				showInstallAlert(1, pkgName, appName, appType, appDesc, signMD5, virusName);
			}
			long currentTime = System.currentTimeMillis();
			long lastVirusAlertTime = AppSettings.getInstance(appContext).getLastVirusAlertTime();
			int alertCount = AppSettings.getInstance(appContext).getVirusAlertCount();
			long lastStatTime = AppSettings.getInstance(appContext).getLastStatTime();

			// Rolling 24-hour window. The start time only moves on reset, so the
			// count covers alerts since the window's first alert.
			if (currentTime - lastVirusAlertTime > DateUtils.DAY_IN_MILLIS) {
				AppSettings.getInstance(appContext).setLastVirusAlertTime(currentTime);
				AppSettings.getInstance(appContext).setVirusAlertCount(1);
			} else {
				AppSettings.getInstance(appContext).setVirusAlertCount(alertCount + 1);
				// On the third or later alert in the window, the stat time is refreshed at most
				// once a day; for example, a stored count of 2 becomes 3 and passes the check.
				if (alertCount + 1 >= 3) {
					if (currentTime - lastStatTime > DateUtils.DAY_IN_MILLIS) {
						AppSettings.getInstance(appContext).setLastStatTime(currentTime);
					}
				}
			}
		} else {
			if (isAdware) {
				// Adware is cached even when no adware data exists or alerts are disabled.
				SecurityScanCache.getInstance().addAdware(pkgName);
				IAdwareData adwareData = result.getAdwareData();
				if ((adwareData == null) || (!notifyEnabled)) {
					return;
				}
				String adwareType = adwareData.getType();
				String description = adwareData.getDescription();
				// Adware has no virus name, so the dialog receives an empty one.
				showInstallAlert(2, pkgName, appName, adwareType, description, signMD5, "");
			}
		}
	}

	private void handleRemoval() {
		// With forceScan the scan records stay, but the alert notification is still cancelled.
		if (!forceScan) {
			ApkScanner.getInstance().remove(pkgName);
			SecurityDatabase.getInstance().remove(pkgName);
			SecurityScanCache.getInstance().removeVirus(pkgName);
			SecurityScanCache.getInstance().removeAdware(pkgName);
			PackageRemovalTracker.create(pkgName).report();
		}
		int notifyId = pkgHash(pkgName);
		if (notifyIds.containsKey(notifyId)) {
			NotificationManagerHelper.getInstance().cancelNotificationDelayed(notifyIds.get(notifyId), 0L);
			notifyIds.remove(notifyId);
		}
	}

	private void showInstallAlert(int type, String pkgName, String appName, String appType, String appDesc, String signMD5, String virusName) {
		// When the cloud switch is off, there is neither a notification nor a dialog.
		if (!CloudConfigHelper.isEnabled()) {
			return;
		}
		InstallMonitorData data = new InstallMonitorData();
		data.type = type;
		data.pkgName = pkgName;
		data.appName = appName;
		data.appType = appType;
		data.appDesc = appDesc;
		data.signMD5 = signMD5;
		data.virusName = virusName;
		// postNotification also writes the id into data before building its own intent, so both
		// the notification and the dialog carry the same id.
		data.notifyId = postNotification(data);
		Intent intent = buildDialogIntent(2, data);
		ActivityUtil.startActivity(appContext, intent);
	}

	private int postNotification(InstallMonitorData data) {
		int titleId = -1;
		int msgId = -1;

		// Reusing a package's earlier id makes repeated alerts for one app replace a single
		// notification instead of stacking up.
		int notifyId = ((!TextUtils.isEmpty(data.pkgName)) && (notifyIds.containsKey(pkgHash(data.pkgName)))) ? notifyIds.get(pkgHash(data.pkgName)) : -1;

		if(notifyId == -1){
			notifyId = NotificationIdAllocator.nextId();
			notifyIds.put(pkgHash(data.pkgName), notifyId);
		}
		data.notifyId = notifyId;
		Intent intent = buildDialogIntent(1, data);

		// Type 1 picks its message by the virus's type name, falling back to a generic virus
		// message; type 2 uses the adware title and message.
		switch (data.type) {
			case 1:
				titleId = 2131165536;
				String virusType = VirusInfoLookup.getTypeName(data.virusName);
				if (virusType.equals("adware")) {
					msgId = 2131165538;
				} else if (virusType.equals("notvir")) {
					msgId = 2131165539;
				} else if (virusType.equals("payware")) {
					msgId = 2131165540;
				} else if (virusType.equals("tool")) {
					msgId = 2131165541;
				} else {
					msgId = 2131165537;
				}
				break;
			case 2:
				titleId = 2131165542;
				msgId = 2131165538;
			default:
				break;
		}
		// The message is formatted with the app name as its only argument; if no message id was
		// chosen, it stays empty.
		String msgText = (msgId != -1) ? String.format(Locale.US, getStringRes(msgId), data.appName) : "";

		String statusText = (titleId != -1) ? getStringRes(titleId) : "";
		try {
			NotificationSetting setting = new NotificationSetting();
			setting.notifyId = notifyId;
			setting.level = 3;
			setting.type = 2;
			setting.forceShow = true;
			NotificationContent content = new NotificationContent();
			content.title = statusText;
			content.content = HtmlUtil.fromHtml(msgText);
			content.ticker = statusText;
			content.style = 2;
			content.intent = intent;
			content.packageKey = pkgHash(data.pkgName);
			content.iconResId = 2130837814;
			content.actionText = getStringRes(2131165693);
			if (NotificationManagerHelper.getInstance().sendNotification(setting, content)) {
				ScanStatReporter.create((byte)4).report();
			}
		} catch (SecurityException e) { }
		return notifyId;
	}

	/**
	 * Returns "" instead of null when the lookup fails or yields an empty string, so the
	 * String.format and fromHtml calls never get null.
	 */
	private String getStringRes(int resId) {
		String str = null;
		try {
			str = appContext.getString(resId);
		} catch (Exception e) { }
		return TextUtils.isEmpty(str) ? "" : str;
	}

	// Notification key derived from the package name
	public static int pkgHash(String pkgName) {
		return pkgName.hashCode() + 1281;
	}

	private Intent buildDialogIntent(int from, InstallMonitorData data) {
		Intent intent = InstallMonitorDialog.createIntent(appContext, from, data);
		// A new task is needed because the activity is started from the application context; it is
		// also allowed its own task and kept out of recents.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		return intent;
	}
}
