/*
 * A ScanMalApkModel variant that cannot be ignored, checks payment data between virus and adware
 * for its description, and uses one action label whatever the location.
 */
package com.alterel.function.security.model;

import android.os.Parcelable;

public class ScanSdApkModel extends ScanMalApkModel {

    public static final Parcelable.Creator<ScanSdApkModel> CREATOR = new ScanSdApkModelCreator();

    @Override
    public boolean canIgnore() {
        // False here makes SecurityVirusDialog hide its delete control and divider.
        return false;
    }
    @Override
    public String getDescription() {
        // Only the implicit no-arg constructor exists, so getApkResult stays null until readData
        // sets it.
        if (this.getApkResult() != null) {
            if (this.getApkResult().hasVirus() && this.getApkResult().getVirusData() != null) {
                return this.getApkResult().getVirusData().getDescription();
            }
            else if (this.getApkResult().hasPayment() && this.getApkResult().getPaymentData()!= null){
                return this.getApkResult().getPaymentData().getDescription();
            }
            else if (this.getApkResult().hasAdware() && this.getApkResult().getAdwareData() != null) {
                return this.getApkResult().getAdwareData().getDescription();
            }
        }
        return null;
    }
    @Override
    public String getActionText() {
        // Cached in buttonText on first use and returned regardless of onSdCard.
        if (buttonText == null) {
            buttonText = getString(2131165753);
        }
        return buttonText;
    }
}
