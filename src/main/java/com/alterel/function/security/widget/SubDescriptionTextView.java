/*
 * Shows a list item description that may start with a highlighted keyword. Two generated TextViews
 * sit in this RelativeLayout: a keyword badge, hidden by default, and the body placed to its
 * right. setText(String) splits the text at the first ']' into badge and body when a red or yellow
 * background was enabled beforehand. Otherwise, and for SpannableString text, the badge is hidden
 * and the whole text goes to the body.
 */
package com.alterel.function.security.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.security.R;

/**
 * 安防页面列表项中的描述文字，需要支持关键字高亮
 */
public class SubDescriptionTextView extends RelativeLayout {
	/**
	 * Keyword badge; it gets the id key_word so bodyView's RIGHT_OF rule can refer to it.
	 */
	private TextView redView;
	private TextView bodyView;
	/**
	 * 是否有红色背景
	 */
	private boolean redBackground;
	
	/**
	 * Selects the yellow badge colour; it is checked only when redBackground is false.
	 */
	private boolean yellowBackground;

	/**
	 * 默认的构造方法
	 * 
	 * @param context
	 *            上下文环境
	 * @param attrs
	 *            其他属性
	 */
	public SubDescriptionTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		// createTextView ignores its argument and returns a new view, so the assignment is what
		// fills each field.
		redView = createTextView(redView);
		bodyView = createTextView(bodyView);
		// The id must be set before the layout rule below reads redView.getId().
		redView.setId(R.id.key_word);
		redView.setBackgroundColor(Color.RED);
		redView.setTextColor(getContext().getResources().getColor(
				R.color.security_key_word_text_color));
		bodyView.setTextColor(getContext().getResources().getColor(
				R.color.security_timeline_subtitle_text_color));

		// default as invisible
		redView.setVisibility(View.GONE);
		this.addView(redView);
		this.addView(bodyView);
		android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RIGHT_OF, redView.getId());
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		bodyView.setLayoutParams(layoutParams);
	}

	/**
	 * 创建用来显示文字的TextView
	 * 
	 * @param textView 存放TextView的引用
	 * @return TextView
	 */
	private TextView createTextView(TextView textView) {
		textView = new TextView(getContext());
		textView.setEllipsize(TruncateAt.END);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// At most two lines, ending in an ellipsis, so long descriptions are cut.
		textView.setMaxLines(2);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		return textView;
	}

	/**
	 * 设置文本颜色
	 * 
	 * @param color
	 */
	public void setTextColor(int color) {
		if (bodyView != null) {
			bodyView.setTextColor(color);
		}
	}
	
	/**
	 * 设置是否有红色背景
	 */
	public void setRedBackground(boolean redBackground) {
		this.redBackground = redBackground;
	}
	
	/**
	 * 设置是否有黄色背景
	 */
	public void setYellowBackground (boolean yellowBackground) {
		this.yellowBackground = yellowBackground;
	}


	/**
	 * 设置带有色彩的文本
	 * 
	 * @param str
	 */
	public void setText(SpannableString str) {
		if (bodyView != null) {
			if (redView != null) {
				// Styled text is always shown without a badge.
				redView.setVisibility(View.GONE);
			}
			bodyView.setText(str);
		}
	}

	public void setText(String str) {
		// Null or empty text changes nothing, so the previous badge and body stay.
		if (!TextUtils.isEmpty(str)) {
			//此条目存在关键字
			if (str.contains("]") && redBackground ) {
					// Red is checked first, so it wins when both flags are set.
					redView.setBackgroundColor(Color.RED);
					// Limit 2 splits only at the first ']'. For example, "[Risk]App may leak"
					// gives "[Risk" and "App may leak", and the badge adds the bracket back to
					// show "[Risk]".
					String[] contents = str.split("]", 2);
					if (contents != null) {
						//关键字部分
						if (contents.length > 0 && !TextUtils.isEmpty(contents[0])) {
							if (redView != null) {
								redView.setVisibility(View.VISIBLE);
								redView.setText(contents[0] + "]");
							}
						}
						//描述部分
						if (contents.length > 1) {
							if (bodyView != null) {
								// Text ending in ']' gives an empty second part, which clears the
								// body.
								bodyView.setText(contents[contents.length - 1]);
							}
						}
					}
			//有关键词，关键词使用黄色背景
			}else if (str.contains("]") && yellowBackground ) {
				// Same split as the red branch; only the badge colour differs.
				redView.setBackgroundColor(Color.parseColor("#c49e31"));
				String[] contents = str.split("]", 2);
				if (contents != null) {
					//黄色关键字部分
					if (contents.length > 0 && !TextUtils.isEmpty(contents[0])) {
						if (redView != null) {
							redView.setVisibility(View.VISIBLE);
							redView.setText(contents[0] + "]");
						}
					}
					//描述部分
					if (contents.length > 1) {
						if (bodyView != null) {
							bodyView.setText(contents[contents.length - 1]);
						}
					}
				}

			} else	{
				//此条目不存在关键字
				if (redView != null) {
					redView.setVisibility(View.GONE);
				}
				if (bodyView != null) {
					bodyView.setText(str);
				}
			}
		}
	}
}
