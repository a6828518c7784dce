/*
 * Holds a scanned app's package, name, path and signing MD5 plus up to three findings, each a
 * ThreatData left null until its setter runs, and parcels all of it. The has methods report a
 * finding by whether its field is set, so once set, a finding is never cleared. writeToParcel and
 * the parcel constructor must keep the same order of fields, or a read result gets shifted values.
 */
package com.alterel.function.security.data;

import android.os.Parcel;

import com.alterel.function.security.data.DataInterface.IAdwareData;
import com.alterel.function.security.data.DataInterface.IPaymentData;
import com.alterel.function.security.data.DataInterface.IVirusData;

/**
 * The scan result of one app: its identity and its virus, adware and payment findings. The
 * description of a finding also serves as its ';'-separated suggestions.
 */
public class ApkResultImpl implements IApkResult {
    private String packageName;
    private String appName;
    private String apkPath;
    private String signMD5;
    /**
     * Not part of any finding; only set by setWhitelisted and carried through the parcel as 1 or
     * 0.
     */
    private boolean whitelisted;
    private ThreatData virusData;
    private ThreatData adwareData;
    private ThreatData paymentData;

    public ApkResultImpl(String packageName, String appName, String apkPath, String signMD5) {
        this.packageName = packageName;
        this.appName = appName;
        this.apkPath = apkPath;
        this.signMD5 = signMD5;
    }

    /**
     * Reads fields in the order writeToParcel writes them: four strings, the whitelist int, then
     * the virus, adware and payment findings.
     */
    ApkResultImpl(Parcel source) {
        packageName = source.readString();
        appName = source.readString();
        apkPath = source.readString();
        signMD5 = source.readString();
        whitelisted = source.readInt() == 1;
        virusData = ThreatData.read(source);
        adwareData = ThreatData.read(source);
        paymentData = ThreatData.read(source);
    }

    /**
     * Only the virus finding gets its virus flag set; payment findings keep it false.
     */
    public void setVirus(String virusName, String type, String description) {
        virusData = create(virusName, type, description);
        virusData.virus = true;
    }

    /**
     * An adware finding has no threat name.
     */
    public void setAdware(String type, String description) {
        adwareData = create(null, type, description);
    }

    public void setPayment(String virusName, String type, String description) {
        paymentData = create(virusName, type, description);
    }

    public void setWhitelisted(boolean whitelisted) {
        this.whitelisted = whitelisted;
    }

    /**
     * Each setter replaces any earlier finding of its kind with a new ThreatData; suggestions
     * start equal to the description.
     */
    private static ThreatData create(String virusName, String type, String description) {
        ThreatData data = new ThreatData();
        data.virusName = virusName;
        data.type = type;
        data.description = description;
        data.suggestions = description;
        return data;
    }

    @Override
    public IVirusData getVirusData() {
        return virusData;
    }

    @Override
    public IAdwareData getAdwareData() {
        return adwareData;
    }

    @Override
    public IPaymentData getPaymentData() {
        return paymentData;
    }

    @Override
    public boolean hasVirus() {
        return virusData != null;
    }

    @Override
    public boolean hasAdware() {
        return adwareData != null;
    }

    public boolean isAdware() {
        return hasAdware();
    }

    @Override
    public boolean hasPayment() {
        return paymentData != null;
    }

    public boolean isWhitelisted() {
        return whitelisted;
    }

    public String getSignMD5() {
        return signMD5;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getApkPath() {
        return apkPath;
    }

    /** No page of further information is known for a finding. */
    @Override
    public String getMoreInfo() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeString(apkPath);
        dest.writeString(signMD5);
        // The boolean travels as an int, 1 for true and 0 for false, matching the constructor's ==
        // 1 test.
        dest.writeInt(whitelisted ? 1 : 0);
        ThreatData.write(virusData, dest);
        ThreatData.write(adwareData, dest);
        ThreatData.write(paymentData, dest);
    }
}
