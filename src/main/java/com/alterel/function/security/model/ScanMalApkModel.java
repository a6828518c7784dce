/*
 * Holds one malicious-APK scan result and derives its texts, report codes and uninstall actions
 * from its IApkResult, from whether it is installed or only on the SD card, and from package state
 * lookups. updateWarning sets threatType, which getSuggestion then reads. performAction records a
 * flags bitmask that checkPermissions later compares with the current state to choose a prompt.
 * Fields travel through a Parcel in a fixed order written by writeData and read by readData.
 */
package com.alterel.function.security.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alterel.function.security.data.IApkResult;
import com.alterel.function.security.dialog.SecurityDialogListener;
import com.alterel.function.security.threat.FakeInstallHelper;
import com.alterel.function.security.threat.VirusInfoLookup;
import com.alterel.function.security.utils.SecurityUtils;
import com.alterel.function.security.utils.SignatureVerifier;
import com.alterel.function.security.utils.UninstallMonitor;
import com.alterel.function.security.utils.UninstallReport;
import com.alterel.util.PackageStateUtil;
import com.alterel.util.PackageUtil;
import com.keniu.security.core.MoSecurityApplication;

public class ScanMalApkModel extends ScanResultModel {
    public static final Parcelable.Creator<ScanMalApkModel> CREATOR = new ScanMalApkModelCreator();
    
    private IApkResult apkResult;
    private boolean   onSdCard; 
    private boolean   removable;
    private String    warningText;
    private String    alternateTitle;
    /**
     * Bitmask with 0x02 for a known package and 0x04 for a verified one. writeData does not write
     * it, so it does not travel with the parcel.
     */
    private byte flags;
    
    /**
     * apkResult must be non-null here, since hasAdware is called on it. Adware raises riskLevel to
     * 2; otherwise it is 1.
     */
    public ScanMalApkModel(IApkResult apkResult, boolean onSDCard, boolean functionalSdcard) {
        this.apkResult = apkResult;
        this.onSdCard = onSDCard;
        this.removable = functionalSdcard;
        resultType = 1;
        riskLevel = apkResult.hasAdware() ? 2 : 1;
        this.updateWarning();
    }
    
    /**
     * Leaves apkResult null, so the getters take their null paths until readData fills the fields.
     */
    public ScanMalApkModel(){
    }

    /**
     * Only SD-card results start checked; recScan is ignored.
     */
    @Override
    public boolean isDefaultChecked(boolean recScan) {
        return onSdCard;
    }

    @Override
    public String getAppName() {
        if (this.apkResult != null) {
            if (this.apkResult.getVirusData() != null) {
                String virusName = this.apkResult.getVirusData().getVirusName();
                // A non-null fake-install message replaces the app's own name.
                String fakeInstallName = FakeInstallHelper.getFakeInstallMessage(
                        MoSecurityApplication.getInstance().getApplicationContext(), 
                        virusName, 
                        this.apkResult.getAppName());
                if (fakeInstallName != null) {
                    return fakeInstallName;
                }
            }
            return this.apkResult.getAppName();
        } else {
            return super.getAppName();
        }
    }

    @Override
    public String getDescription() {
        // Virus data wins over adware data; payment-only results and a missing apkResult give
        // null.
        if (this.apkResult != null) {
            if (this.apkResult.hasVirus() && this.apkResult.getVirusData() != null) {
                return this.apkResult.getVirusData().getDescription();
            } else if (this.apkResult.hasAdware() && this.apkResult.getAdwareData() != null) {
                return this.apkResult.getAdwareData().getDescription();
            }
        }
        return null;
    }

    @Override
    public String getCancelMessage() {
        return getString(2131165733);
    }
    
    public IApkResult getApkResult() {
        return apkResult;
    }

    @Override
    public void checkResolved(Context context) {
        // Once set, resolved is never cleared here. An SD-card result counts as resolved when the
        // package is neither verified nor known, and an installed one once the package is gone.
        String pkgName = getPackageName();
        if (pkgName != null) {
            if (onSdCard) {
                if (isNotVerified(context, pkgName) && ! isKnownPackage()) {
                    resolved = true;
                }
            } else {
                if (! PackageUtil.isPackageInstalled(pkgName)) {
                    resolved = true;
                }
            }
        }
    }

    @Override
    public String getSuggestion() {
        String suggestions = null;
        if (this.apkResult != null) {
            if (this.threatType == 1) {
                if (this.apkResult.getVirusData() != null) {
                    suggestions = this.apkResult.getVirusData().getSuggestions();
                }
            } else if (this.threatType == 2) {
                if (this.apkResult.getAdwareData() != null) {
                    suggestions = this.apkResult.getAdwareData().getSuggestions();
                }
            }
            // Only the first semicolon-separated piece is returned, so "a;b" gives "a". An empty
            // or null value comes back unchanged, and a threatType other than 1 or 2 gives null.
            if (!TextUtils.isEmpty(suggestions)) {
                String[] parts = suggestions.split(";");
                if (parts != null) {
                    return parts[0];
                }
            }
        }
        return suggestions;
    }

    public String getPackageName() {
        return this.apkResult != null ? this.apkResult.getPackageName() : null;
    }

    @Override
    public String getUniqueKey() {
        // String concatenation turns a null package name into "null", so the key is still built;
        // package "p" with category 1 gives "p1".
        return getPackageName() + getCategory();
    }

    @Override
    public String getActionText() {
        // Each label is looked up once and cached, in alternateTitle for SD-card results and in
        // buttonText otherwise.
        if (onSdCard) {
            if (alternateTitle == null) {
                alternateTitle = getString(2131165744);
            }
            return alternateTitle;
        } else {
            if (buttonText == null) {
                buttonText = getString(2131165759);
            }
            return buttonText;
        }
    }

    @Override
    public void release() {
    }

    public boolean isOnSdCard() {
        return onSdCard;
    }

    public boolean isRemovable() {
        return removable;
    }

    @Override
    public void performAction(Context context) {
        String pkgName = getPackageName();
        // A non-null package name implies apkResult is non-null, which lets the virus-data check
        // below skip its own null test.
        if (pkgName != null) {
            if (context != null) {
                // The UninstallReport fields are static and shared, so each action sets values on
                // top of whatever earlier actions left.
                UninstallReport.started = true;
                if (onSdCard) {
                    if (isRemovable()) {
                        UninstallReport.removable = true;
                    } else {
                        // For a non-removable result the flags are rebuilt from zero, while
                        // removable results keep the previous value. A known, verified package
                        // gives 0x02 | 0x04 = 0x06.
                        flags = 0;
                        
                        if (isKnownPackage()) {
                            UninstallReport.knownPackage = true;
                            flags |= 0x02;
                        }
                        
                        if ( !isNotVerified(context, getPackageName()) ) {
                            UninstallReport.verifiedPackage = true;
                            flags |= 0x04;
                        }
                    }

                    // Opens the system details screen, then watches for the uninstall with the
                    // report data collected so far.
                    PackageUtil.launchAppDetails(context, pkgName);
                    UninstallMonitor.getInstance().watch(pkgName, removable, true, true, UninstallReport.getReportData(context), null);
                } else {
                    try {
                        if (PackageUtil.needsSpecialUninstall(context, getPackageName())) {
                            UninstallReport.specialUninstall = true;
                            PackageUtil.startSpecialUninstall(context, getPackageName());
                        } else {
                            // reportVirus is false for risky virus names or any adware, and true
                            // for other virus results; the adware check runs last and overrides.
                            if (resultType == 1) {
                                if (this.apkResult.getVirusData() != null
                                        && VirusInfoLookup.isRiskyType(this.apkResult.getVirusData().getVirusName())) {
                                    UninstallReport.reportVirus = false;
                                }else {
                                    UninstallReport.reportVirus = true;
                                }
                            }
                            if (this.apkResult != null) {
                                if (this.apkResult.hasAdware()) {
                                    UninstallReport.reportVirus = false;
                                }
                            }
                            SignatureVerifier signatureVerifier = new SignatureVerifier(context);
                            signatureVerifier.verify(pkgName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    /**
     * True when the package is not verified.
     */
    private static boolean isNotVerified(Context context, String packageName) {
        return !PackageStateUtil.isVerifiedPackage(context, packageName);
    }
    
    private boolean isKnownPackage() {
        // Uses the application instance rather than a caller's context, so it works where no
        // context is passed.
        return PackageStateUtil.isKnownPackage(MoSecurityApplication.getInstance(), getPackageName());
    }
    
    public void checkPermissions(Context context, SecurityDialogListener listener) {
        if (context == null) {
            return;
        }
        boolean promptShown = SecurityUtils.isPromptShown(context, 1);
        boolean promptShownNoti = SecurityUtils.isPromptShown(context, 6);
        // Nothing happens once both prompt 1 and prompt 6 have been shown.
        if (!promptShown || !promptShownNoti) {
            byte currentFlags = 0;
            
            if (isKnownPackage()) {
                currentFlags = 0x02;
            }
            
            if ( !isNotVerified(context, getPackageName()) ) {
                currentFlags |= 0x04;
            }
            
            // prompt only when no flag appeared beyond those recorded by the last action
            if ((~flags & currentFlags) == 0) {
                // Example: recorded 0x06 and current 0x02 passes the subset test but differs, so
                // prompt 2 is tried. Recorded 0x02 and current 0x04 fails the test and nothing is
                // shown. Equal flags try prompt 1.
                if (flags == currentFlags) {
                    if (! promptShown) {
                        SecurityUtils.showPromptIfNeeded(context, listener, 1);
                    }
                } else if (! promptShownNoti) {
                    if ((currentFlags & 0x02) == 0x02) {
                        SecurityUtils.showPromptIfNeeded(context, listener, 2);
                    } else if ((currentFlags & 0x04) == 0x04) {
                        SecurityUtils.showPromptIfNeeded(context, listener, 4);
                    }
                }
            }
        }
    }

    @Override
    public String getWarningText() {
        // Recomputed on every call, which also refreshes threatType before the text is returned.
        updateWarning();
        return warningText;
    }
    
    private void updateWarning() {
        if (this.apkResult != null) {
            // Virus data takes priority over adware. A virus on a package that is neither known
            // nor verified leaves warningText as it was, possibly null or a value read from a
            // parcel.
            if ((this.apkResult.getVirusData() != null) && this.apkResult.getVirusData().isVirus()) {
                threatType = 1;

                MoSecurityApplication context = MoSecurityApplication.getInstance();
                if ((isKnownPackage())
                        && (!isNotVerified(context, getPackageName()))) {
                    warningText = getString(2131165750);
                } else if (isKnownPackage()) {
                    warningText = getString(2131165749);
                } else if (!isNotVerified(context, getPackageName())) {
                    warningText = getString(2131165747);
                }
            } else if (this.apkResult.hasAdware()) {
                threatType = 2;
                warningText = getString(2131165748);
            }
        }
    }
    
    @Override
    public boolean isTrusted() {
        return false;
    }
    
    @Override
    public boolean canIgnore() {
        return true;
    }
    
    @Override
    public int getReportType() {
        // A scanState of 2 overrides the location-based code; otherwise SD-card results report 7
        // and installed ones 1.
        if (this.scanState == 2) {
            return 2;
        }
        return onSdCard ? 7 : 1;
    }
    
    @Override
    protected void writeData(Parcel dest, int flags) {
        super.writeData(dest, flags);
       
        // A presence marker precedes apkResult. readData must read the same fields in the same
        // order, after the superclass data.
        dest.writeInt(apkResult != null ? 1 : 0);
        if (apkResult != null) {
            apkResult.writeToParcel(dest, flags);
        }
        
        dest.writeInt(onSdCard ? 1 : 0);
        dest.writeInt(removable ? 1 : 0);
        dest.writeString(warningText);
        dest.writeString(alternateTitle);
    }

    @Override
    protected void readData(Parcel source) {
        super.readData(source);
        
        // apkResult is created only when the marker is 1; otherwise it keeps its previous value.
        if (source.readInt() == 1) {
            this.apkResult = IApkResult.CREATOR.createFromParcel(source);
        }
        this.onSdCard = source.readInt() == 1;
        this.removable = source.readInt() == 1; 
        this.warningText = source.readString();
        this.alternateTitle = source.readString();
    }
    
}
