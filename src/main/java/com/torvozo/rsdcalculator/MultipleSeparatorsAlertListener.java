/*
 * Neutral-button handler for the multiple-separators alert; its body is empty, so pressing OK only
 * closes the dialog.
 */
package com.torvozo.rsdcalculator;

import android.content.DialogInterface;

class MultipleSeparatorsAlertListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
    
    MultipleSeparatorsAlertListener(MainActivity activity) {
    	super();
    	this.activity = activity;
    }
	
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
