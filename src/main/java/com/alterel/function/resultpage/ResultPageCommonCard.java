/*
 * Builds one result-page card. The constructors inflate the card layout, look up its title,
 * subtitle, action and icon views, hide the rating row, and mark the card as both first and last.
 * bindData then fills in the texts, icon and type number. setOnCardClickListener routes clicks on
 * the inner container through a CardClickAdapter that holds this card and the listener.
 */
package com.alterel.function.resultpage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.util.DimenUtils;

/**
 * 扫描结果分页上显示的卡片
 */
public class ResultPageCommonCard extends LinearLayout {
	private LinearLayout cardContainer;
	/**
	 * 0 until bindData runs. PublicResultLayout.removeCardOfType matches on this value.
	 */
	int cardType;
	private TextView titleText;
	private TextView subtitleText;
	private TextView actionText;
	private ImageView iconView;
	private RelativeLayout topSection;
	private RelativeLayout bottomSection;

	public ResultPageCommonCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ResultPageCommonCard(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.result_page_card, this);

		cardContainer = (LinearLayout) findViewById(R.id.card_contents);
		titleText = (TextView) findViewById(R.id.result_title);
		subtitleText = (TextView) findViewById(R.id.result_subtitle);
		// On API 10 and below the subtitle is fixed at two lines; later versions allow three, with
		// an ellipsis at the end.
		if (Build.VERSION.SDK_INT <= 10) {
			subtitleText.setLines(2);
		} else {
			subtitleText.setMaxLines(3);
			subtitleText.setEllipsize(TextUtils.TruncateAt.END);
		}

		LinearLayout rateContainer = (LinearLayout) findViewById(R.id.result_rate);
		rateContainer.setVisibility(View.GONE);
		actionText = (TextView) findViewById(R.id.result_action_text);
		iconView = (ImageView) findViewById(R.id.result_icon);
		topSection = (RelativeLayout) findViewById(R.id.card_top_rect);
		bottomSection = (RelativeLayout) findViewById(R.id.card_action);

		// Marked as both first and last, the card gets no top margin and a 10 dp bottom margin.
		setIsFirst(true);
		setIsLast(true);
	}

	/**
	 * A card that is not first gets a 10 dp top margin on its top section; a first card gets none.
	 */
	public void setIsFirst(boolean isFirst) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topSection.getLayoutParams();
		if (isFirst) {
			params.topMargin = DimenUtils.dpToPx(0f);
		}else {
			params.topMargin = DimenUtils.dpToPx(10f);
		}
		topSection.setLayoutParams(params);
	}

	public void setIsLast(boolean isLast) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomSection.getLayoutParams();
		if (isLast) {
			params.bottomMargin = DimenUtils.dpToPx(10f);
		} else {
			params.bottomMargin = DimenUtils.dpToPx(0f);
		}
		bottomSection.setLayoutParams(params);
	}
	
	boolean highlighted = false;

	public void bindData(int cardType, CharSequence title, CharSequence desc,
			Drawable icon, CharSequence action) {
		this.cardType = cardType;
		titleText.setText(title);
		subtitleText.setText(desc);
		actionText.setText(action);
		iconView.setImageDrawable(icon);
	}

	/**
	 * A null listener is ignored, which leaves any earlier click listener in place.
	 */
	public void setOnCardClickListener(OnCardClickListener listener) {
		if (listener != null) {
			cardContainer.setOnClickListener(new CardClickAdapter(this, listener));
		}
	}

	public int getCardType() {
		return cardType;
	}
}
