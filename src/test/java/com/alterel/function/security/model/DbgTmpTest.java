package com.alterel.function.security.model;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.alterel.util.PackageUtil;

@RunWith(RobolectricTestRunner.class)
public class DbgTmpTest {
    @Test public void t() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        DevicePolicyManager dpm = (DevicePolicyManager) act.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName cn = new ComponentName("com.sd", "com.sd.A");
        shadowOf(dpm).setActiveAdmin(cn);
        System.out.println("DBG1 " + dpm.getActiveAdmins() + " " + PackageUtil.needsSpecialUninstall(act, "com.sd"));
        dpm.removeActiveAdmin(cn);
        System.out.println("DBG2 " + dpm.getActiveAdmins() + " " + PackageUtil.needsSpecialUninstall(act, "com.sd"));
    }
}
