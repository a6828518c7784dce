/*
 * Exercises the security result pieces under Robolectric: ScanResultDialog, SecurityVirusDialog,
 * ScanMalApkModel, VirusInfoLookup, the SecurityUtils prompts and two widgets. The test class is
 * itself the callback for the dialogs and models, and each callback appends a token to log, so the
 * order of calls can be checked as one string. Dialog contents are read by walking the newest
 * dialog's view tree for shown text views, and buttons are clicked by their text, with the main
 * looper idled after each step. Installed packages and device admins are faked through the package
 * manager and device policy shadows.
 */
package com.alterel.function.security.model;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.admin.DevicePolicyManager;
import android.content.*;
import android.content.pm.PackageInfo;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.os.*;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import com.alterel.function.security.ScanAnimationCallback;
import com.alterel.function.security.data.ApkResultImpl;
import com.alterel.function.security.dialog.*;
import com.alterel.function.security.threat.*;
import com.alterel.function.security.utils.SecurityUtils;
import com.alterel.function.security.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SecurityResultTest implements ScanResultCallback, VirusDialogCallback, SecurityDialogListener {
    Activity act;
    /**
     * Tokens: "a" plus the action number from onResultAction, then "ignore", "action" and "pos",
     * while onNegative adds nothing.
     */
    final StringBuilder log = new StringBuilder();
    public void onResultAction(int action) { log.append("a").append(action); }
    public void onIgnore(ScanResultModel m) { log.append("ignore"); }
    public void onAction(ScanMalApkModel m) { log.append("action"); }
    public void onIgnore(ScanMalApkModel m) { log.append("ignore"); }
    public void onPositive() { log.append("pos"); }
    public void onNegative() { }

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static ScanMalApkModel model(String pkg, String virusName, boolean sd) {
        // The model gets the app name Bad, the path /x.apk, the given virus name, the type Trojan
        // and the description Spy;SMS. sd is passed as the model's second argument.
        ApkResultImpl r = new ApkResultImpl(pkg, "Bad", "/x.apk", null);
        r.setVirus(virusName, "Trojan", "Spy;SMS");
        return new ScanMalApkModel(r, sd, false);
    }

    void install(String pkg) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        shadowOf(act.getPackageManager()).installPackage(pi);
    }

    void admin(String pkg, boolean on) {
        DevicePolicyManager dpm = (DevicePolicyManager) act.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName cn = new ComponentName(pkg, pkg + ".A");
        // Any admin for pkg is removed first, so each call sets the state from scratch before
        // adding the admin when on is true.
        dpm.removeActiveAdmin(cn);
        if (on) shadowOf(dpm).setActiveAdmin(cn);
    }

    /** The texts the newest dialog shows, or "" when the call showed none. */
    String shown(int before) {
        // Idling first lets a dialog posted by the call appear. A shown-dialog count still equal
        // to before means the call showed nothing.
        ShadowLooper.idleMainLooper();
        if (n() == before) return "";
        StringBuilder out = new StringBuilder();
        walk(decor(), null, out);
        return out.toString();
    }

    /** Appends the shown texts; returns the one showing text. */
    static View walk(View v, String text, StringBuilder out) {
        // isShown also needs every ancestor to be visible. A view whose text matches is returned
        // without being appended, and the loop stops at the first match. With text null nothing
        // matches, so the whole tree is appended.
        if (v instanceof TextView && v.isShown()) {
            if (((TextView) v).getText().toString().equals(text)) return v;
            out.append(((TextView) v).getText()).append('|');
        }
        View f = null;
        for (int i = 0; v instanceof ViewGroup && f == null && i < ((ViewGroup) v).getChildCount(); i++) f = walk(((ViewGroup) v).getChildAt(i), text, out);
        return f;
    }

    static void click(String text) {
        // Throws if no shown text matches, because walk then returns null.
        walk(decor(), text, new StringBuilder()).performClick();
        ShadowLooper.idleMainLooper();
    }

    static View decor() { return ShadowDialog.getLatestDialog().getWindow().getDecorView(); }

    int n() { return ShadowDialog.getShownDialogs().size(); }

    @Test
    public void resultDialog() {
        install("com.bad");
        ScanMalApkModel m = model("com.bad", "Trojan/A.b", false);
        ApkResultImpl r = (ApkResultImpl) m.getApkResult();
        new ScanResultDialog(act).showResultDialog(m, this);
        assertEquals("Scan result|This installed app is malicious.|Trust|Fix now|Later|", shown(0));
        Dialog result = ShadowDialog.getLatestDialog();
        // The first Trust opens a confirm dialog, and confirming calls onIgnore and closes the
        // result dialog.
        click("Trust");
        assertTrue(shown(0).startsWith("Trust this app?|It will be added"));
        click("Trust");
        assertEquals("ignore", log.toString());
        assertFalse(result.isShowing());
        // Anonymous subclasses set resultType to 3 and then 4 to get the Settings variant and the
        // Turn on variant.
        new ScanResultDialog(act).showResultDialog(new ScanMalApkModel(r, false, false) {{ resultType = 3; }}, this);
        assertTrue(shown(0).endsWith("Settings|Skip|"));
        click("Skip");
        new ScanResultDialog(act).showResultDialog(new ScanMalApkModel(r, false, false) {{ resultType = 4; }}, this);
        assertTrue(shown(0).endsWith("Turn on|Later|"));
        click("Turn on");
        ContentResolver cr = act.getContentResolver();
        // With accessibility on and this app's service listed, a model whose sub category is 1
        // shows only an OK button.
        Settings.Secure.putInt(cr, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(cr, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, act.getPackageName() + "/.A");
        new ScanResultDialog(act).showResultDialog(new ScanMalApkModel(r, false, false) {
            public int getSubCategory() { return 1; } }, this);
        assertEquals("OK|", shown(0));
        click("OK");
        new ScanResultDialog(act).showResultDialog(m, this);
        shown(0);
        // Back on the last dialog adds a3. The log then reads: ignore, then a2 for Skip, a1 for
        // Turn on, a5 for OK and a3 for back.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("ignorea2a1a5a3", log.toString());
        int before = n();
        // A null model and a finishing activity each show no dialog, so the count stays at before.
        new ScanResultDialog(act).showResultDialog(null, this);
        act.finish();
        new ScanResultDialog(act).showResultDialog(m, this);
        assertEquals("", shown(before));
    }

    @Test
    public void virusDialog() {
        install("com.bad");
        ScanMalApkModel m = model("com.bad", "Trojan/A.b", false);
        // The Adware style shows nothing for this model. The Virus style lists the name and
        // description, then the threat name, then each part of the description split at ';', then
        // the buttons.
        new SecurityVirusDialog(act).showVirusDialog(m, this, SecurityVirusDialog.Style.Adware);
        assertEquals("", shown(0));
        new SecurityVirusDialog(act).showVirusDialog(m, this, SecurityVirusDialog.Style.Virus);
        assertEquals("Bad|Spy;SMS|Threat name|Trojan/A.b|Suggestions|Spy|SMS|Trust|Uninstall|", shown(0));
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(2131493212)).getDrawable());
        // The first Trust opens the confirm and the second confirms it, adding ignore. In the
        // SDVirus style, Uninstall adds action.
        click("Trust");
        click("Trust");
        new SecurityVirusDialog(act).showVirusDialog(m, this, SecurityVirusDialog.Style.SDVirus);
        assertTrue(shown(0).endsWith("Later|"));
        click("Uninstall");
        assertEquals("ignoreaction", log.toString());
    }

    @Test
    public void malApkModel() {
        // A virus name containing Sms_FakeInst turns the app name into a fake-installer message
        // built from Bad.
        assertEquals("Bad pretends to be an installer and may send paid messages",
                model("com.f", "a.b.Sms_FakeInst.c", false).getAppName());
        install("com.bad");
        ScanMalApkModel m = model("com.bad", "Trojan/x", false);
        assertEquals("Spy;SMS", m.getDescription());
        assertEquals("Uninstall|com.bad1|1", m.getActionText() + "|" + m.getUniqueKey() + "|" + m.getReportType());
        // The installed model starts the delete screen, while the sd model at the end starts the
        // app details screen.
        m.performAction(act);
        assertEquals(Intent.ACTION_DELETE, shadowOf(act).getNextStartedActivity().getAction());
        Parcel p = Parcel.obtain();
        m.writeToParcel(p, 0);
        p.setDataPosition(0);
        // The parcel round trip keeps the package name and the warning text.
        ScanMalApkModel copy = ScanMalApkModel.CREATOR.createFromParcel(p);
        assertEquals("com.bad|This installed app is malicious.", copy.getPackageName() + "|" + copy.getWarningText());
        // checkResolved sets resolved only once the package has been deleted.
        m.checkResolved(act);
        assertFalse(m.resolved);
        shadowOf(act.getPackageManager()).deletePackage("com.bad");
        m.checkResolved(act);
        assertTrue(m.resolved);
        model("com.sd", "Trojan/x", true).performAction(act);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());
    }

    /** The prompt checkPermissions shows once the app's state went from then to now. */
    String promptAfter(boolean installedThen, boolean adminThen, boolean installedNow, boolean adminNow) {
        // The prompt store is cleared so that a prompt shown in an earlier call cannot hold this
        // one back.
        act.getSharedPreferences("security_prefs", 0).edit().clear().commit();
        ScanMalApkModel m = model("com.sd", "Trojan/x", true);
        if (installedThen) install("com.sd");
        admin("com.sd", adminThen);
        // performAction runs with the "then" state in place, and the changes below give the "now"
        // state that checkPermissions sees.
        m.performAction(act);
        if (!installedNow) shadowOf(act.getPackageManager()).deletePackage("com.sd");
        admin("com.sd", adminNow);
        int before = n();
        m.checkPermissions(act, this);
        String s = shown(before);
        // Returns the first shown text, which is the dialog title, or "none".
        return s.isEmpty() ? "none" : s.substring(0, s.indexOf('|'));
    }

    @Test
    public void checkPermissions() {
        // Installed and admin before: unchanged asks for floating protection; losing either one
        // gives the Floating security prompt; losing both gives none. Not admin before, then admin
        // but uninstalled, also gives none.
        assertEquals("Turn on floating protection", promptAfter(true, true, true, true));
        assertEquals("Floating security", promptAfter(true, true, true, false));
        assertEquals("Floating security", promptAfter(true, true, false, true));
        assertEquals("none", promptAfter(true, true, false, false));
        assertEquals("none", promptAfter(true, false, false, true));
    }

    @Test
    public void threatNames() {
        String[] in = {"Adware/A.b", "a.adware.b", "x.Trojan.y", "Foo/bar", "noseparator", "Payware/x", "a.payware.b"};
        // Each input is paired with the string resource expected as its name. Slash and dotted
        // forms both parse, and Foo/bar and noseparator share one resource.
        int[] names = {2131165558, 2131165557, 2131165568, 2131165556, 2131165556, 2131165565, 2131165564};
        for (int i = 0; i < in.length; i++) {
            assertEquals(in[i], act.getString(names[i]), VirusInfoLookup.queryScanResult(act, in[i]).name);
        }
        assertEquals(act.getString(2131165555), VirusInfoLookup.queryScanResult(act, "a.troj.b").description);
        // Tool and NotVir count as risky, while Trojan and a name with no separator do not.
        assertTrue(VirusInfoLookup.isRiskyType("Tool/x") && VirusInfoLookup.isRiskyType("a.NotVir.b"));
        assertFalse(VirusInfoLookup.isRiskyType("Trojan/x") || VirusInfoLookup.isRiskyType("noseparator"));
        // A virus name without the fake-installer marker yields no message.
        assertNull(FakeInstallHelper.getFakeInstallMessage(act, "a.b.Other.c", "Bad"));
    }

    @Test
    public void prompts() {
        // A null activity or a null listener shows nothing and returns false.
        assertFalse(SecurityUtils.showPromptIfNeeded(null, this, 1) || SecurityUtils.showPromptIfNeeded(act, null, 1));
        assertTrue(SecurityUtils.showPromptIfNeeded(act, this, 4));
        assertEquals("Floating security|Let Floating security keep watching this app from a floating window?|Open|Skip|", shown(0));
        click("Open");
        // After Open, prompt 6 counts as shown but prompt 1 does not. Prompt 1 then shows once,
        // and asking again returns false. Only Open's onPositive writes to the log.
        assertTrue(SecurityUtils.isPromptShown(act, 6));
        assertFalse(SecurityUtils.isPromptShown(act, 1));
        assertTrue(SecurityUtils.showPromptIfNeeded(act, this, 1));
        assertFalse(SecurityUtils.showPromptIfNeeded(act, this, 1));
        assertEquals("pos", log.toString());
    }

    @Test
    public void subDescText() {
        SubDescriptionTextView v = new SubDescriptionTextView(act, null);
        TextView key = (TextView) v.getChildAt(0), body = (TextView) v.getChildAt(1);
        v.setText("[Risk]rest");
        // With no background option set, the [Risk] key view stays hidden and the whole text goes
        // to the body.
        assertEquals(View.GONE + "[Risk]rest", key.getVisibility() + body.getText().toString());
        v.setYellowBackground(true);
        v.setText("[Risk]rest");
        // With the yellow option, the bracketed key is split into the key view with a 0xffc49e31
        // background, and text without brackets hides the key again.
        assertEquals("[Risk]|rest|0xffc49e31", key.getText() + "|" + body.getText() + "|0x" + Integer.toHexString(((ColorDrawable) key.getBackground()).getColor()));
        v.setText("plain");
        assertEquals(View.GONE + "plain", key.getVisibility() + body.getText().toString());
        v.setYellowBackground(false);
        v.setRedBackground(true);
        v.setText("[Virus]rest");
        // The red option gives the key a Color.RED background.
        assertEquals(Color.RED, ((ColorDrawable) key.getBackground()).getColor());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanningShield() {
        final int[] got = new int[3];  // w, h, onPrepared calls
        ScanningShieldView v = new ScanningShieldView(act, 400, 600, new ScanAnimationCallback() {
            public void onPrepared() { got[2]++; }
        });
        v.setOnSizeReadyListener(new ScanningShieldView.OnSizeReadyListener() {
            public void onSizeReady(int w, int h) { got[0] = w; got[1] = h; }
        });
        act.setContentView(v, new ViewGroup.LayoutParams(100, 100));
        ShadowLooper.idleMainLooper();
        // The view is laid out at 100 by 100 but reports 400 by 600, the size given to its
        // constructor, and calls onPrepared once.
        assertArrayEquals(new int[] {400, 600, 1}, got);
        Bitmap b = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        // Native graphics mode makes the draw write real pixels. More than 100 of the 600 rows in
        // column 160 equal 0xff00ff00.
        v.draw(new Canvas(b));
        int stripe = 0;
        for (int y = 0; y < 600; y++) if (b.getPixel(160, y) == 0xff00ff00) stripe++;
        assertTrue(stripe > 100);
    }
}
