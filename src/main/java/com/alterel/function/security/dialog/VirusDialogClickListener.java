/*
 * Handles a click on the virus dialog's delete control by opening a SecurityAlertDialog that asks
 * for confirmation with the model's cancel message. VirusAlertListener receives this listener as
 * its handler.
 */
package com.alterel.function.security.dialog;

import android.view.View;

import com.alterel.function.security.model.ScanMalApkModel;
import com.alterel.ui.widget.MyAlertDialog;

class VirusDialogClickListener implements View.OnClickListener {
    final SecurityVirusDialog owner;
    final VirusDialogCallback listener;
    final ScanMalApkModel model;
    final MyAlertDialog alertDialog;
    
    VirusDialogClickListener(SecurityVirusDialog owner, VirusDialogCallback listener, ScanMalApkModel model, MyAlertDialog alertDialog) {
        this.owner = owner;
        this.listener = listener;
        this.model = model;
        this.alertDialog = alertDialog;
    }
	@Override
	public void onClick(View v) {
    	// With no callback the click does nothing. The local dialog shadows the alertDialog field,
    	// which stays reachable through this.
    	if (listener != null) {
            SecurityAlertDialog alertDialog = new SecurityAlertDialog(owner.context);
    	    
    	    alertDialog.show(owner.context.getString(2131165304), model.getCancelMessage(), 
    	    		owner.context.getString(2131165719), 
    	    		owner.context.getString(2131165717), 
    	    		false, 
    	    		new VirusAlertListener(this));
		}
	}
}
