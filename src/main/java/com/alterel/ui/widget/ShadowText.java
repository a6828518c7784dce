package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alterel.util.DimenUtils;

/**
 * Draws a big number with its unit, an optional second number with its own unit and an optional
 * extra suffix on one baseline, centred, with an optional shadow. The text shrinks to fit the
 * width, so the max size is the largest it gets. A setter with refresh true redraws at once;
 * with false the caller calls invalidate when done.
 */
public class ShadowText extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String number = "";
	private String unit = "";
	private String subNumber = "";
	private String subUnit = "";
	private String extra = "";
	private int maxTextSize = DimenUtils.dpToPx(55F);
	private int unitTextSize = DimenUtils.dpToPx(13.75F);
	private int extraTextSize = DimenUtils.dpToPx(18.333334F);
	private boolean needShader;

	public ShadowText(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
	}

	public void setNumber(String number, boolean refresh) {
		this.number = number;
		refresh(refresh);
	}

	public void setUnit(String unit, boolean refresh) {
		this.unit = unit;
		refresh(refresh);
	}

	public void setSubNumber(String number, String unit, boolean refresh) {
		this.subNumber = number;
		this.subUnit = unit;
		refresh(refresh);
	}

	public void setExtra(String extra, boolean refresh) {
		this.extra = extra;
		refresh(refresh);
	}

	public void setNeedShader(boolean needShader) {
		this.needShader = needShader;
		invalidate();
	}

	public void setUnitTextSize(int size) {
		unitTextSize = size;
		invalidate();
	}

	public void setExtraTextSize(int size) {
		extraTextSize = size;
		invalidate();
	}

	/** The height follows the max size, so a refresh also measures the view again. */
	public void setMaxTextSize(int size, boolean refresh) {
		maxTextSize = size;
		if (refresh) {
			requestLayout();
		}
		refresh(refresh);
	}

	private void refresh(boolean refresh) {
		if (refresh) {
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = maxTextSize * 5 / 4 + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String[] texts = {number, unit, subNumber, subUnit, extra};
		int[] sizes = {maxTextSize, unitTextSize, maxTextSize, unitTextSize, extraTextSize};
		// Units and the second number stand a third of the unit size apart from what precedes them.
		float gap = unitTextSize / 3F;
		float total = 0;
		for (int i = 0; i < texts.length; i++) {
			paint.setTextSize(sizes[i]);
			total += paint.measureText(texts[i]) + (i > 0 && i < 4 && texts[i].length() > 0 ? gap : 0);
		}
		float scale = total > getWidth() ? getWidth() / total : 1F;
		float x = (getWidth() - total * scale) / 2;
		float y = (getHeight() + maxTextSize * scale * 0.7F) / 2;
		if (needShader) {
			paint.setShadowLayer(4F, 0F, 2F, 0x66000000);
		} else {
			paint.clearShadowLayer();
		}
		for (int i = 0; i < texts.length; i++) {
			if (i > 0 && i < 4 && texts[i].length() > 0) {
				x += gap * scale;
			}
			paint.setTextSize(sizes[i] * scale);
			canvas.drawText(texts[i], x, y, paint);
			x += paint.measureText(texts[i]);
		}
	}
}
