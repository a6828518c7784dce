// Stands in for the outside root helper service client (not available): the helper is a service
// that answers the intent action below; it is available only when some installed package provides
// that service, which none does here.
package com.cmcm.rtstub;

import android.content.Intent;

import com.keniu.security.core.MoSecurityApplication;

public class RtStubManager {
    public static final String ACTION_SERVICE = "com.cmcm.rtstub.action.SERVICE";
    private static final RtStubManager instance = new RtStubManager();

    public static RtStubManager getInstance() {
        return instance;
    }

    public boolean isAvailable() {
        return MoSecurityApplication.getAppContext().getPackageManager()
                .resolveService(new Intent(ACTION_SERVICE), 0) != null;
    }
}
