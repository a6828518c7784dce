/*
 * Builds the threat details dialog for one scanned APK in one of four styles, after checking that
 * the result carries data of the matching kind. The style picks where the icon is loaded from,
 * which alert texts show and which buttons appear. A virus name judged risky by VirusInfoLookup
 * recolors the header and forces the real icon instead of the default bitmap. Suggestions are
 * split on semicolons into one row each, and the delete control is offered only when the model can
 * be ignored.
 */
package com.alterel.function.security.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alterel.bitloader.BitmapLoader;
import com.alterel.function.security.data.DataInterface.IAdwareData;
import com.alterel.function.security.data.DataInterface.IPaymentData;
import com.alterel.function.security.data.DataInterface.IVirusData;
import com.alterel.function.security.data.IApkResult;
import com.alterel.function.security.model.ScanMalApkModel;
import com.alterel.function.security.threat.VirusInfoLookup;
import com.alterel.ui.widget.AlertDialogBuilder;
import com.alterel.ui.widget.MyAlertDialog;
import com.alterel.util.DensityUtils;

public class SecurityVirusDialog extends CardClickHandler {

    /**
     * Virus and Adware load the icon by package name as an installed app; SDVirus and Payment load
     * it from the APK file path.
     */
    public enum Style {
        Virus,
        SDVirus,
        Adware,
        Payment;
    }

    public SecurityVirusDialog(Context context) {
        super(context);
    }

    /**
     * Delegates with needDef false, so the app's own icon is loaded whenever an icon source is
     * present.
     */
    public void showVirusDialog(ScanMalApkModel model, VirusDialogCallback listener, Style style) {
        showVirusDialog(model, listener, style, false);
    }

    /**
     * Kept in its own method so the API-level annotation covers only the setAlpha call, which the
     * caller reaches only on newer SDKs.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setViewAlpha(TextView view, float alpha) {
        view.setAlpha(alpha);
    }

    /**
     * The risky-name check runs before the null guards and guards its own nulls. A risky name
     * overrides needDef, so the real icon is loaded.
     */
    public void showVirusDialog(ScanMalApkModel model, VirusDialogCallback listener, Style style, boolean needDef) {
        if (model != null && model.getApkResult() != null && model.getApkResult().getVirusData() != null
                && VirusInfoLookup.isRiskyType(model.getApkResult().getVirusData().getVirusName())) {
            needDef = false;
        }
        if (model == null || model.getApkResult() == null || style == null) {
            return;
        }
        
        IApkResult iApkResult = model.getApkResult();
        
        IVirusData iVirusData = iApkResult.getVirusData();
        IAdwareData iAdwareData = iApkResult.getAdwareData();
        IPaymentData iPaymentData = iApkResult.getPaymentData();
        
        // Each style needs both its data object and its has-flag, which also keeps the data read
        // later in the matching branch non-null.
        switch(style) {
        case Virus:
        case SDVirus:
            if (iVirusData == null||!iApkResult.hasVirus()) {
                return;
            }
            break;
        case Adware:
            if (iAdwareData == null || !iApkResult.hasAdware()) {
                return;
            }
            break;
        case Payment:
            if (iPaymentData == null || !iApkResult.hasPayment()) {
                return;
            }
            break;
        }

        View contentView = inflateLayout(2130903169);

        View dlg_head = contentView.findViewById(2131493482);

        ImageView ic_virus = (ImageView) contentView.findViewById(2131493212);
        TextView tv_appname = (TextView) contentView.findViewById(2131492876);
        TextView tv_desc_content = (TextView) contentView.findViewById(2131493483);
        ScrollView sclv_desc = (ScrollView) contentView.findViewById(2131493228);
        TextView tv_alert_title = (TextView) contentView.findViewById(2131493485);
        TextView tv_alert_desc = ((TextView) contentView.findViewById(2131493486));
        TextView tv_alert_desc2 = (TextView) contentView.findViewById(2131493487);
        LinearLayout security_alert_container = (LinearLayout) contentView.findViewById(2131493488);
        TextView tv_more = (TextView) contentView.findViewById(2131493489);
        // The more-info link starts hidden, though a listener is still attached below.
        tv_more.setVisibility(View.GONE);
        
        TextView tv_delete = (TextView) contentView.findViewById(2131493491);

        // The risky-type recolor sets alert texts here. For Adware and Payment, desc2 is replaced
        // later, and its visibility depends on whether suggestions exist.
        if (model.getApkResult().getVirusData() != null
                && VirusInfoLookup.isRiskyType(model.getApkResult().getVirusData().getVirusName())) {
            dlg_head.setBackgroundResource(2130837628);
            tv_alert_title.setText(2131165811);
            tv_alert_desc2.setText(2131165810);
            tv_alert_title.setTextColor(Color.BLACK);
            tv_alert_desc2.setTextColor(Color.BLACK);
        }

        // SDK_INT greater than ICE_CREAM_SANDWICH means API 15 or above, so API 14 devices keep
        // full opacity.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setViewAlpha(tv_desc_content, 0.75f);
        }

        // appIconPath holds the package name; it keys installed-app icon loading and goes to
        // VirusMoreClickListener with the more-info text.
        String className = iApkResult.getMoreInfo();
        String appIconPath = iApkResult.getPackageName();
        
        switch(style) {
        case Virus:
        case Adware:
            // With an empty package name the image view keeps whatever the layout set.
            if (! TextUtils.isEmpty(appIconPath)) {
                if (needDef) {
                    Bitmap bmp = BitmapLoader.getInstance().getDefaultBitmap();
                    ic_virus.setImageBitmap(bmp);
                } else {
                    // 安装apk安全扫描-报毒
                    BitmapLoader.getInstance().loadImage(ic_virus, appIconPath, BitmapLoader.TaskType.INSTALLED_APK, null);
                }
            }
            break;
        case SDVirus : {
    
            String apkPath = iApkResult.getApkPath();

            if (! TextUtils.isEmpty(apkPath)) {
                if (needDef) {
                    Bitmap bmp = BitmapLoader.getInstance().getDefaultBitmap();
                    ic_virus.setImageBitmap(bmp);
                } else {
                    // 未安装apk安全扫描-报毒
                    BitmapLoader.getInstance().loadImage(ic_virus, apkPath, BitmapLoader.TaskType.UNINSTLLED_APK, null);
                }
            }
            break;
        }
        case Payment: {
            
            String apkPath = iApkResult.getApkPath();

            if (! TextUtils.isEmpty(apkPath)) {
                if (needDef) {
                    Bitmap bmp = BitmapLoader.getInstance().getDefaultBitmap();
                    ic_virus.setImageBitmap(bmp);
                } else {
                    // 未安装apk安全扫描-扣费
                    BitmapLoader.getInstance().loadImage(ic_virus, apkPath, BitmapLoader.TaskType.UNINSTLLED_APK, null);
                }
            }
            break;
        }
        }
        
        tv_appname.setText(model.getAppName());
        tv_desc_content.setText(model.getDescription());

        // DescScrollLayoutListener receives the scroll view and is called on layout passes of its
        // view tree.
        sclv_desc.getViewTreeObserver().addOnGlobalLayoutListener(
                new DescScrollLayoutListener(this, sclv_desc));

        String safeDescription = null;

        // Adware and Payment hide the virus-name rows and take suggestions from their own data,
        // which the style check keeps non-null here.
        if (style == Style.Adware || style == Style.Payment) {
            tv_alert_title.setVisibility(View.GONE);
            tv_alert_desc.setVisibility(View.GONE);
            tv_alert_desc2.setText(context.getString(2131165812));
            if (style == Style.Adware) {
                safeDescription = iAdwareData.getSuggestions();
            } else {
                safeDescription = iPaymentData.getSuggestions();
            }
        } else {
            String virusDetails = iVirusData.getVirusName();
            
            // An empty virus name hides both the alert title and the name row instead of showing a
            // blank label.
            if (!TextUtils.isEmpty(virusDetails)) {
                tv_alert_title.setVisibility(View.VISIBLE);
                tv_alert_desc.setVisibility(View.VISIBLE);
                tv_alert_desc.setText(virusDetails);
            } else {
                tv_alert_title.setVisibility(View.GONE);
                tv_alert_desc.setVisibility(View.GONE);
            }
            //recommend
            safeDescription = iVirusData.getSuggestions();
        }

        // Without ignore, the delete control and its divider are hidden, and the matching listener
        // below is skipped too.
        if (!model.canIgnore()) {
            View delete_divider = contentView.findViewById(2131493490);
            delete_divider.setVisibility(View.GONE);
            tv_delete.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(safeDescription)) {
            tv_alert_desc2.setVisibility(View.VISIBLE);
            security_alert_container.setVisibility(View.VISIBLE);

            // String.split drops trailing empty pieces, so "a;b;" gives two rows, while "a;;b"
            // gives three with an empty middle row.
            String[] descs = safeDescription.split(";");

            for (String s: descs) {
                // Each row uses 14sp gray 102/102/102 text with 2dp bottom padding, appended in
                // suggestion order.
                TextView t = new TextView(context);
                t.setTextSize(14);
                t.setText(s);
                t.setPadding(0, 0, 0, DensityUtils.dip2px(context, 2));
                t.setTextColor(Color.rgb(102, 102, 102));
                security_alert_container.addView(t);
            }
        } else {
            tv_alert_desc2.setVisibility(View.GONE);
            security_alert_container.setVisibility(View.GONE);
        }

        View.OnClickListener tv_more_listener = new VirusMoreClickListener(this, className, appIconPath);
        tv_more.setOnClickListener(tv_more_listener);

        AlertDialogBuilder builder = createBuilder(contentView);

        // Virus gets only the primary action; the other three styles add a secondary button.
        switch(style) {
        case Virus:
            break;
        case Payment:
        case SDVirus :
        case Adware:
            builder.setSecondaryButton(context.getString(2131165709), new VirusSecondaryClickListener(this));
            break;
        }

        // The primary label comes from the model, so installed and SD-card models show different
        // action text.
        builder.setPrimaryButton(model.getActionText(), new VirusActionClickListener(this, listener, model));
        
        final MyAlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        
        if (model.canIgnore()) {
            // The created dialog is handed to the listener, so this wiring has to come after
            // create.
            tv_delete.setOnClickListener(new VirusDialogClickListener(this, listener, model, dialog));
        }

        dialog.show();
    }
}
