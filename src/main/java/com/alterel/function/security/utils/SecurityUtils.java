/*
 * Decides whether a one-time security warning dialog should appear, and records in SecurityPrefs
 * that it was shown. An in-memory switch for the whole process can block every prompt.
 * isPromptShown reads the stored flag for a type. showPromptIfNeeded checks the switch and that
 * flag, then builds a SecurityAlertDialog for type 1, 2 or 4, sets a flag, and returns true only
 * when a dialog was actually shown.
 */
package com.alterel.function.security.utils;

import android.content.Context;

import com.alterel.config.SecurityPrefs;
import com.alterel.function.security.dialog.SecurityAlertDialog;
import com.alterel.function.security.dialog.SecurityDialogListener;
import com.alterel.security.R;

/**
 * 安防示警的相关静态方法集合
 */
public final class SecurityUtils {
	/**
	 * 安防示警的总开关，只保存在内存中。
	 */
	private static boolean enabled = true;

	/**
	 * 修改安防示警的总开关
	 */
	public static final void setEnabled(boolean value) {
		// Takes effect from the next showPromptIfNeeded call. The value is not persisted, so it
		// starts as true again whenever the class is loaded in a new process.
		enabled = value;
	}

	/**
	 * 某种示警信息是否已经展示过
	 * @param context
	 * @param type
	 * @return
	 */
	public static final boolean isPromptShown(Context context, int type) {
		// A null context reports not shown instead of throwing.
		if (context == null) {
			return false;
		} else {
			SecurityPrefs prefs = SecurityPrefs.getInstance(context);
			return prefs.isFlagSet(type);
		}
	}

	/**
	 * 如果用户尚未看过某种示警信息，则显示之。示警信息显示过后，在配置文件中做相关标记。 <br>
	 * 注意：相关标记只能表示该示警曾经显示过，而不能保证用户一定有所知晓，调用方
	 * 需要参考此方法的返回值——只有返回值为true时，示警信息才会展示
	 * 
	 * @param listener
	 *            请传入用于监听用户按键动作的listener。
	 * @return true：示警展示，false：示警不展示
	 */
	public static final boolean showPromptIfNeeded(Context context,
			SecurityDialogListener listener, int type) {
		// Any of these guards returns false without reading or writing preferences, so no flag is
		// set while prompts are disabled.
		if (!enabled || context == null || listener == null) {
			return false;
		}
		SecurityPrefs prefs = SecurityPrefs.getInstance(context);
		boolean shown = prefs.isFlagSet(type);
		boolean result = false;
		if (!shown) {
			// Types other than 1, 2 and 4 fall to default and return false, even when their flag
			// is unset.
			switch (type) {
			case 1: {
				new SecurityAlertDialog(context).show(
						context.getString(R.string.floating_usb_enable_title),
						context.getString(R.string.floating_usb_enable_msg),
						context.getString(R.string.floating_usb_enable_open),
						context.getString(R.string.btn_skip), false, listener);
				// The flag is written right after show() is called, not after the user responds,
				// so a dismissed dialog still counts as shown.
				prefs.setFlag(1, true);
				result = true;
				break;
			}
			case 2: {
				new SecurityAlertDialog(context).show(
						context.getString(R.string.float_security_title),
						context.getString(R.string.float_security_msg,
								context.getString(R.string.app_name2)),
						context.getString(R.string.float_security_open),
						context.getString(R.string.btn_skip), false, listener);
				prefs.setFlag(6, true);
				result = true;
				break;
			}
			case 4: {
				new SecurityAlertDialog(context).show(
						context.getString(R.string.float_security_title),
						context.getString(R.string.float_security_msg,
								context.getString(R.string.app_float_security)),
						context.getString(R.string.float_security_open),
						context.getString(R.string.btn_skip), false, listener);
				prefs.setFlag(6, true);
				result = true;
				break;
			}
            default:
                result = false;
                break;
			}
		}
		return result;
	}


}
