/*
 * Neutral-button handler for the no-values alert; with an empty body, pressing OK only closes the
 * dialog.
 */
package com.torvozo.rsdcalculator;

import android.content.DialogInterface;

class NoValuesAlertListener implements DialogInterface.OnClickListener {
    
    final MainActivity activity;
    
    NoValuesAlertListener(MainActivity activity) {
    	super();
    	this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
}
