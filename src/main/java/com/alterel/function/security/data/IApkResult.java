package com.alterel.function.security.data;

import android.os.Parcelable;

import com.alterel.function.security.data.DataInterface.IAdwareData;
import com.alterel.function.security.data.DataInterface.IPaymentData;
import com.alterel.function.security.data.DataInterface.IVirusData;

/**
 * The scan result of one app or APK file.
 */
public interface IApkResult extends Parcelable {
    /** Reads what ApkResultImpl.writeToParcel wrote, the one implementation. */
    Parcelable.Creator<ApkResultImpl> CREATOR = new ApkResultCreator();

    IVirusData getVirusData();

    IAdwareData getAdwareData();

    IPaymentData getPaymentData();

    boolean hasVirus();

    boolean hasAdware();

    boolean hasPayment();

    String getAppName();

    String getPackageName();

    String getApkPath();

    String getMoreInfo();
}
