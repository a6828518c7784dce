package com.alterel.function.security.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.alterel.function.security.ScanAnimationCallback;
import com.alterel.security.R;

/**
 * The scanning shield: a stripe (light, or red once a threat is found) under the group band,
 * with the scanning icon on it and a line that sweeps from its top to its bottom. Sizes and
 * bitmaps are set by ScanningShieldPreDrawListener before the first draw.
 */
public class ScanningShieldView extends View {

    /** Told the size the view takes once it is known. */
    public interface OnSizeReadyListener {
        void onSizeReady(int width, int height);
    }

    boolean sizeReady;
    boolean limitStripeHeight;
    int viewHeight;
    int viewWidth;
    int stripeHeight;
    int stripeTop;
    int stripeRange;
    int stripeBottom;
    int iconWidthDp;
    int iconHeightDp;
    int iconOffsetDp;
    Bitmap mainStripeBitmap;
    Bitmap altStripeBitmap;
    Bitmap groupBitmap;
    Bitmap pointBitmap;
    Bitmap lineBitmap;
    Bitmap scanningIconBitmap;
    Rect viewRect;
    final Rect offsetRect = new Rect();
    final Rect frameRect = new Rect();
    final Rect mainStripeRect = new Rect();
    final Rect altStripeRect = new Rect();
    final Rect groupRect = new Rect();
    final Rect iconRect = new Rect();
    final Paint basePaint = new Paint();
    final Paint copyPaint = new Paint();
    final Paint fillPaint = new Paint();
    OnSizeReadyListener sizeListener;
    private boolean risky;
    private int scanOffset;

    /** A width or height of 0 takes the measured one. */
    public ScanningShieldView(Context context, int width, int height, ScanAnimationCallback callback) {
        super(context);
        getViewTreeObserver().addOnPreDrawListener(new ScanningShieldPreDrawListener(this, height, width,
                R.drawable.security_page_stripe_light, R.drawable.security_page_stripe_red, callback));
    }

    public void setOnSizeReadyListener(OnSizeReadyListener listener) {
        sizeListener = listener;
    }

    /** Shows the red stripe instead of the light one. */
    public void setRisky(boolean risky) {
        this.risky = risky;
        invalidate();
    }

    /** The group band is drawn as it was decoded. */
    static Bitmap prepareGroupBitmap(Bitmap bitmap) {
        return bitmap;
    }

    /** Centres the stripes in the frame, below the top offset. */
    void layoutRects(Rect mainStripe, Rect altStripe, Rect offset, Rect frame) {
        mainStripe.offsetTo(frame.centerX() - mainStripe.width() / 2, offset.bottom);
        altStripe.offsetTo(frame.centerX() - altStripe.width() / 2, offset.bottom);
    }

    boolean hasIconSize() {
        return iconWidthDp > 0 && iconHeightDp > 0;
    }

    void updateIconRect(Rect rect) {
        iconRect.set(rect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!sizeReady) {
            return;
        }
        Rect stripeRect = risky ? altStripeRect : mainStripeRect;
        canvas.drawBitmap(risky ? altStripeBitmap : mainStripeBitmap, null, stripeRect, basePaint);
        canvas.drawBitmap(groupBitmap, null, groupRect, copyPaint);
        // The part already swept is shaded; the line and its point mark the sweep.
        int lineY = stripeTop + scanOffset;
        canvas.drawRect(stripeRect.left, stripeTop, stripeRect.right, lineY, fillPaint);
        canvas.drawBitmap(lineBitmap, null, new Rect(stripeRect.left, lineY, stripeRect.right, lineY + lineBitmap.getHeight()), basePaint);
        canvas.drawBitmap(pointBitmap, stripeRect.centerX() - pointBitmap.getWidth() / 2, lineY, basePaint);
        canvas.drawBitmap(scanningIconBitmap, null, iconRect, basePaint);
        scanOffset = (scanOffset + Math.max(1, stripeRange / 60)) % Math.max(1, stripeBottom - stripeTop);
        postInvalidateOnAnimation();
    }
}
