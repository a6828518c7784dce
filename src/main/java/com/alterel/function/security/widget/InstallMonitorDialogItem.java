/*
 * A list row for a dialog that details install-monitoring problems; it inflates
 * listitem_install_monitor into itself and keeps the row's text view for the setters.
 */
package com.alterel.function.security.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.security.R;

/**
 * 装载监控异常详细信息的Dialog的每条文本项的样式
 */
public class InstallMonitorDialogItem extends LinearLayout {

	private TextView textView;

	/**
	 * 默认的构造方法
	 * 
	 * @param context
	 *            上下文环境
	 */
	public InstallMonitorDialogItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.listitem_install_monitor,
				this, true);
		ImageView itemIcon = (ImageView) findViewById(R.id.itemIcon);
		textView = (TextView) findViewById(R.id.itemText);
	}

	/**
	 * 设置文本
	 * 
	 * @param str
	 */
	public void setText(CharSequence str) {
		// Null or empty text is ignored, so the row keeps the text it showed before.
		if (!TextUtils.isEmpty(str) && textView != null) {
			textView.setText(str);
		}
	}

	/**
	 * 设置文本颜色
	 * 
	 * @param color
	 */
	public void setTextColor(int color) {
		if (textView != null) {
			textView.setTextColor(color);
		}
	}
}
