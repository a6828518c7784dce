/*
 * Handles a click on the result dialog's ignore control by opening a SecurityAlertDialog that asks
 * for confirmation. The model's cancel message is its body, and string resources give the title
 * and buttons.
 */
package com.alterel.function.security.dialog;

import android.view.View;

import com.alterel.function.security.model.ScanResultModel;
import com.alterel.ui.widget.MyAlertDialog;

class ScanResultClickListener implements View.OnClickListener {
    final ScanResultDialog owner;
    final ScanResultModel model;
    final ScanResultCallback callback;
    final MyAlertDialog alertDialog;
    
    ScanResultClickListener(ScanResultDialog owner, ScanResultModel model, ScanResultCallback callback, MyAlertDialog alertDialog) {
        this.owner = owner;
        this.model = model;
        this.callback = callback;
        this.alertDialog = alertDialog;
    }
	@Override
	public void onClick(View v) {
        // The local dialog shadows the alertDialog field, which ScanResultAlertListener can still
        // reach through this.
        SecurityAlertDialog alertDialog = new SecurityAlertDialog(owner.context);
        
        alertDialog.show(owner.context.getString(2131165304), model.getCancelMessage(), 
        		owner.context.getString(2131165719), 
        		owner.context.getString(2131165717), 
        		false, 
        		new ScanResultAlertListener(this));
    }
}
