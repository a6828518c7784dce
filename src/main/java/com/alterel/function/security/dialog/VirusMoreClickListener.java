package com.alterel.function.security.dialog;

import android.content.Intent;
import android.view.View;

/**
 * The "more" row of the virus dialog: opens the page named by the scan result for the package.
 */
class VirusMoreClickListener implements View.OnClickListener {
    final SecurityVirusDialog owner;
    final String className;
    final String pkgName;

    VirusMoreClickListener(SecurityVirusDialog owner, String className, String pkgName) {
        this.owner = owner;
        this.className = className;
        this.pkgName = pkgName;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClassName(owner.context, className);
        intent.putExtra(Intent.EXTRA_PACKAGE_NAME, pkgName);
        owner.context.startActivity(intent);
    }
}
