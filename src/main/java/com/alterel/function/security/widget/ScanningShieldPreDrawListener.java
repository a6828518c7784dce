/*
 * Computes the geometry of a ScanningShieldView once its size is known, and loads the bitmaps it
 * draws. Registered as a pre-draw listener, onPreDraw resolves the size from the constructor
 * values or the measured size, then unregisters itself. It then writes the stripe height, scaled
 * bitmaps, rects, icon position and stripe bounds straight into the view's fields. The order
 * matters: bitmaps are loaded before their rects are sized from them, and layoutRects runs before
 * the icon is centred on mainStripeRect. sizeReady and the paints are set before
 * callback.onPrepared fires last.
 */
package com.alterel.function.security.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.io.IOException;
import java.io.InputStream;

import com.alterel.function.security.ScanAnimationCallback;
import com.alterel.util.DensityUtils;
import com.alterel.util.DimenUtils;

class ScanningShieldPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public boolean onPreDraw() {
        // Once setup has completed, later passes let drawing go on without recomputing anything.
        if (shieldView.sizeReady) {
            return true;
        }
        // A constructor width or height of 0 means the measured value is used instead.
        shieldView.viewHeight = height;                   // Store dimensions
        shieldView.viewWidth = width;

        if (shieldView.viewHeight == 0) { // Fill with measured values if unset
            shieldView.viewHeight = shieldView.getMeasuredHeight();
        }
        if (shieldView.viewWidth == 0) {
            shieldView.viewWidth = shieldView.getMeasuredWidth();
        }


        int minHeight = DensityUtils.dip2px(shieldView.getContext(), 190F);


        // Heights below the 190 dp floor are raised to it, which can make the view taller than it
        // measured.
        if (shieldView.viewHeight < minHeight) {
            shieldView.viewHeight = minHeight;
        }
        // Returning true while a dimension is still unknown keeps this listener registered, so
        // setup is tried again on the next draw pass.
        if ((shieldView.viewHeight <= 0) || (shieldView.viewWidth <= 0)) {
            return true;
        }
        // If view dimensions are known, stop being a OnPreDrawListener
        shieldView.getViewTreeObserver().removeOnPreDrawListener(this);

        // Stripe height
        int topOffsetPx = DensityUtils.dip2px(shieldView.getContext(), 40F);
        // The stripe fills the view minus the 40 dp top offset. For example, a 600 px view with an
        // offset that converts to 80 px gives 520 before the caps below.
        shieldView.stripeHeight = shieldView.viewHeight - topOffsetPx;
        // With the limit on, the height is capped at 130 dp. Without it, any height above the
        // plain number 328 is replaced by 150 dp.
        if (shieldView.limitStripeHeight) {
            int maxStripeHeight = DensityUtils.dip2px(shieldView.getContext(), 130F);

            if (shieldView.stripeHeight > maxStripeHeight) {
                shieldView.stripeHeight = maxStripeHeight;
            }
        } else if (shieldView.stripeHeight > 328) {
            shieldView.stripeHeight = DensityUtils.dip2px(shieldView.getContext(), 150F);
        }
        // Load the bitmaps
        shieldView.mainStripeBitmap = loadScaledBitmap(resIdMain, shieldView.stripeHeight);
        shieldView.altStripeBitmap = loadScaledBitmap(resIdAlt, shieldView.stripeHeight);
        // A target height of 0 decodes the group image at its native size; prepareGroupBitmap then
        // replaces it with its result.
        shieldView.groupBitmap = loadScaledBitmap(com.alterel.security.R.drawable.security_page_group, 0);
        shieldView.groupBitmap = ScanningShieldView.prepareGroupBitmap(shieldView.groupBitmap);

        // Screens up to 320 wide get icons 13 high and screens up to 480 get 25. Wider screens
        // keep 0, which loadScaledBitmap treats as native size.
        int iconTargetHeight = 0;
        if (DimenUtils.getScreenWidth() <= 320) {
            iconTargetHeight = 13;
        } else if (DimenUtils.getScreenWidth() <= 480) {
            iconTargetHeight = 25;
        }

        shieldView.pointBitmap = loadScaledBitmap(com.alterel.security.R.drawable.security_page_point, iconTargetHeight);
        shieldView.lineBitmap = loadScaledBitmap(com.alterel.security.R.drawable.security_page_line, iconTargetHeight);
        shieldView.scanningIconBitmap = loadScaledBitmap(com.alterel.security.R.drawable.security_page_scanning_icon, iconTargetHeight);

        // Update sizes in member variables
        shieldView.viewRect = new Rect(0, 0, shieldView.viewWidth, shieldView.viewHeight);
        // offsetRect carries only the top offset, in its bottom edge, and is handed to layoutRects
        // with the frame and stripe rects.
        shieldView.offsetRect.set(0, 0, 0, topOffsetPx);
        shieldView.frameRect.set(0, 0, shieldView.viewWidth, shieldView.viewHeight);
        shieldView.mainStripeRect.set(0, 0, shieldView.mainStripeBitmap.getWidth(), shieldView.mainStripeBitmap.getHeight());
        shieldView.altStripeRect.set(0, 0, shieldView.altStripeBitmap.getWidth(), shieldView.altStripeBitmap.getHeight());
        shieldView.groupRect.set(0, 0, shieldView.viewWidth, shieldView.groupBitmap.getHeight());

        // Runs after all four rects are sized. The icon and stripe bounds below are read from
        // mainStripeRect after it returns.
        shieldView.layoutRects(shieldView.mainStripeRect, shieldView.altStripeRect, shieldView.offsetRect, shieldView.frameRect);

        // Defaults apply only when the view has no icon size of its own: 90 by 95 dp with no
        // offset, or 65 by 65 dp on screens up to 480 wide.
        if (!(shieldView.hasIconSize())) {
            shieldView.iconWidthDp = 90;
            shieldView.iconHeightDp = 95;
            shieldView.iconOffsetDp = 0;
            if (DimenUtils.getScreenWidth() <= 480) {
                shieldView.iconWidthDp = 65;
                shieldView.iconHeightDp = 65;
            }
        }
        shieldView.iconRect.set(0, 0, DensityUtils.dip2px(shieldView.getContext(), shieldView.iconWidthDp), DensityUtils.dip2px(shieldView.getContext(), shieldView.iconHeightDp));
        Rect iconRect = shieldView.iconRect;
        int frameWidth = shieldView.frameRect.width();
        int iconWidth = iconRect.width();
        int stripeHeight = shieldView.mainStripeRect.height();
        int iconHeight = iconRect.height();
        int stripeTop = shieldView.mainStripeRect.top;
        int offset = DensityUtils.dip2px(shieldView.getContext(), shieldView.iconOffsetDp);
        // Center the icon horizontally and on the main stripe vertically
        iconRect.set((frameWidth - iconWidth) / 2, (stripeHeight - iconHeight) / 2 + stripeTop - offset, (frameWidth + iconWidth) / 2, (stripeHeight + iconHeight) / 2 + stripeTop - offset);
        shieldView.updateIconRect(shieldView.iconRect);

        shieldView.stripeTop = shieldView.mainStripeRect.top;
        shieldView.stripeRange = (shieldView.mainStripeRect.bottom - shieldView.mainStripeRect.top);
        shieldView.stripeBottom = shieldView.stripeTop + shieldView.stripeRange;
        // Writing the computed size back into the layout params makes the view keep it, including
        // any height raised to the 190 dp floor.
        ViewGroup.LayoutParams layoutParams = shieldView.getLayoutParams();
        layoutParams.width = shieldView.viewWidth;
        layoutParams.height = shieldView.viewHeight;
        shieldView.setLayoutParams(layoutParams);
        if (shieldView.sizeListener != null) {
            shieldView.sizeListener.onSizeReady(layoutParams.width, layoutParams.height);
        }

        // From here on, the early return at the top skips every later pass.
        shieldView.sizeReady = true;
        shieldView.basePaint.setAntiAlias(true);
        // copyPaint is copied after anti-aliasing is turned on, so both paints have it.
        shieldView.copyPaint.set(shieldView.basePaint);
        shieldView.fillPaint.setAntiAlias(true);
        shieldView.fillPaint.setStrokeWidth(4F);
        shieldView.fillPaint.setColor(0x77123456);
        shieldView.fillPaint.setStyle(Paint.Style.FILL);
        if (callback != null) {
            callback.onPrepared();
        }
        return true;
    }

    /**
     * Returns null for resource id -1, a native-size decode for targetHeight 0, and otherwise a
     * copy scaled to targetHeight with the image's aspect ratio. Any exception is printed, and
     * whatever bitmap exists so far is returned.
     */
    private Bitmap loadScaledBitmap(int resId, int targetHeight) {
        if (resId == -1) {
            return null;
        }
        Bitmap bitmap = null;
        if (targetHeight == 0) {
            bitmap = decodeRawResource(shieldView.getContext(), resId);
        } else {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                // A bounds-only decode fills outWidth and outHeight without allocating pixels; it
                // is used only to get the ratio.
                BitmapFactory.decodeResource(shieldView.getResources(), resId, options);

                float ratio = (float) options.outWidth / options.outHeight;

                // A requested height equal to the native height is reduced by one; for example, 25
                // becomes 24.
                if (targetHeight == options.outHeight) {
                    targetHeight--;
                }
                options.inJustDecodeBounds = false;
                Bitmap source = decodeRawResource(shieldView.getContext(), resId);
                // Example: a 100 by 50 image has ratio 2.0, so target height 25 gives width 50.
                int scaledWidth = (int) ((float) targetHeight * ratio);

                try {
                    bitmap = Bitmap.createScaledBitmap(source, scaledWidth, targetHeight, true);
                } catch (OutOfMemoryError error) {
                    // 内存不足时按3/4的尺寸重试
                    int fallbackHeight = (int) ((float) targetHeight * 0.75F);
                    // From target 25, the retry uses height 18 and, at ratio 2.0, width 36. If
                    // that also fails, bitmap stays null.
                    int fallbackWidth = (int) ((float) fallbackHeight * ratio);
                    try {
                        bitmap = Bitmap.createScaledBitmap(source, fallbackWidth, fallbackHeight, true);
                    } catch (OutOfMemoryError ignored) {
                    }
                }
                // The full-size source is freed unless createScaledBitmap returned the same
                // object. It is also freed when both attempts failed, because bitmap is then null.
                if (bitmap != source) {
                    source.recycle();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Height requested by the owner; 0 means the measured height is used.
     */
    final int height;


    /**
     * 读取Raw文件夹中的资源文件并解码为Bitmap。
     *
     * @param context     context
     * @param drawableRid R.drawable...
     * @return 解码得到的图片
     */
    private Bitmap decodeRawResource(Context context, int drawableRid) {
        // RGB_565 stores two bytes per pixel and drops alpha, which halves memory compared with
        // ARGB_8888.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;

        // The stream is closed in finally whether or not decoding succeeds; a failed close is only
        // printed.
        InputStream is = context.getResources().openRawResource(drawableRid);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Notified through onPrepared once setup completes; may be null.
     */
    final ScanAnimationCallback callback;
    /**
     * Image for altStripeBitmap, taken from the redRes constructor argument.
     */
    final int resIdAlt;
    /**
     * Image for mainStripeBitmap, taken from the lightRes argument; its scaled size sets the icon
     * position.
     */
    final int resIdMain;
    /**
     * The view whose fields this listener fills. It is also the view whose observer this listener
     * removes itself from.
     */
    final ScanningShieldView shieldView;
    /**
     * Width requested by the owner; 0 means the measured width is used.
     */
    final int width;

    ScanningShieldPreDrawListener(ScanningShieldView shieldView, int height, int width, int lightRes, int redRes, ScanAnimationCallback callback) {
        this.shieldView = shieldView;
        this.height = height;
        this.width = width;
        resIdMain = lightRes;
        resIdAlt = redRes;
        this.callback = callback;
    }
}
