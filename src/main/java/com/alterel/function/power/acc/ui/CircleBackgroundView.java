package com.alterel.function.power.acc.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The translucent white circle behind the result number, as large as the view allows.
 */
public class CircleBackgroundView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0x33FFFFFF);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(getWidth() / 2F, getHeight() / 2F, Math.min(getWidth(), getHeight()) / 2F, paint);
	}
}
