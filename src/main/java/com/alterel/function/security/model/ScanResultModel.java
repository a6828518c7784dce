/*
 * Base of the parcelable scan-result entries. writeToParcel passes to writeData, and the creators
 * build an empty instance and call readData, so a subclass that adds fields must extend both
 * methods in the same order. The non-abstract hooks default to no name, subcategory 0 and no note.
 */
package com.alterel.function.security.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.keniu.security.core.MoSecurityApplication;

/**
 * One entry of a scan result. The category is the result type; subclasses that have a note or a
 * subcategory override those members.
 */
public abstract class ScanResultModel implements Parcelable {
    /** 1 = malicious APK. */
    protected int resultType;
    /** 1, or 2 for adware. */
    protected int riskLevel;
    /** 1 = virus, 2 = adware. */
    protected int threatType;
    protected int scanState;
    /**
     * Parceled as an int, 1 for true and 0 for false.
     */
    protected boolean resolved;
    protected String buttonText;

    public abstract boolean isDefaultChecked(boolean recScan);

    public String getAppName() {
        return null;
    }

    public abstract String getDescription();

    public abstract String getCancelMessage();

    public abstract void checkResolved(Context context);

    public abstract String getSuggestion();

    public abstract String getUniqueKey();

    public abstract String getActionText();

    public abstract void release();

    public abstract void performAction(Context context);

    public abstract String getWarningText();

    public abstract boolean isTrusted();

    public abstract boolean canIgnore();

    public abstract int getReportType();

    public int getCategory() {
        return resultType;
    }

    public int getSubCategory() {
        return 0;
    }

    public boolean hasNote() {
        return false;
    }

    public CharSequence getNote() {
        return null;
    }

    protected String getString(int resId, Object... args) {
        // Uses the application instance, so models can build text without being given a Context;
        // args are formatted into the resource string.
        return MoSecurityApplication.getInstance().getString(resId, args);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeData(dest, flags);
    }

    protected void writeData(Parcel dest, int flags) {
        // The order here is the wire format; readData must read the same six values in this order.
        dest.writeInt(resultType);
        dest.writeInt(riskLevel);
        dest.writeInt(threatType);
        dest.writeInt(scanState);
        dest.writeInt(resolved ? 1 : 0);
        // Parcel.writeString accepts null, so a model without button text still round-trips.
        dest.writeString(buttonText);
    }

    protected void readData(Parcel source) {
        resultType = source.readInt();
        riskLevel = source.readInt();
        threatType = source.readInt();
        scanState = source.readInt();
        // Any stored value other than 1 reads back as false.
        resolved = source.readInt() == 1;
        buttonText = source.readString();
    }
}
