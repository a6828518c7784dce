/*
 * Shows download progress for the library update: a bar plus a text line giving the downloaded and
 * total sizes in megabytes, formatted through the owning updater's formatSize. The bar and text
 * views are found only in onCreate, so setMax and updateProgress work only after the dialog has
 * been shown.
 */
package com.alterel.function.security.antiyupdate;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alterel.ui.widget.MyAlertDialog;

class DownloadProgressDialog extends MyAlertDialog {
    private ProgressBar progressBar;
    /**
     * Kept next to the bar's own maximum so updateProgress can clamp the value and format the
     * total.
     */
    public int max = 0;
    final AntiyLibUpdater owner;
    private TextView messageView;
    private int titleResId;

    public DownloadProgressDialog(AntiyLibUpdater owner, Context context, int title) {
        super(context);
        this.owner = owner;
        this.titleResId = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        // Inflated with the owner's context, while the title string comes from the dialog's own
        // context.
        View content = LayoutInflater.from(this.owner.context).inflate(2130903183, null);
        this.progressBar = (ProgressBar) content.findViewById(2131493374);
        this.messageView = (TextView) content.findViewById(2131493513);
        this.progressBar.setProgress(0);
        super.setTitle(context.getString(this.titleResId));
        setCustomView(content);
        super.onCreate(savedInstanceState);
    }

    public void setMax(int maxProgressBar) {
        this.progressBar.setMax(maxProgressBar);
        this.max = maxProgressBar;
    }

    /**
     * For example, with max 2097152 and progress 1048576, the text shows 1.00 and 2.00. Progress
     * above max is clamped to max. Nothing is drawn when getContext returns null.
     */
    public void updateProgress(int currentProgress) {
        Context context = getContext();
        if (context != null) {
            if (currentProgress > this.max) {
                currentProgress = this.max;
            }
            this.progressBar.setProgress(currentProgress);
            String text1 = this.owner.formatSize(currentProgress);
            String text2 = this.owner.formatSize(this.max);
            if (!TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text2)) {
                this.messageView.setText(context.getString(2131165704, text1, text2));
            }
        }
    }
}
