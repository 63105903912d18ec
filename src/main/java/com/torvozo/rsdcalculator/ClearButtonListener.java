/*
 * On each click, blanks the results and the input, then saves that state so a later resume
 * restores a blank screen.
 */
package com.torvozo.rsdcalculator;

import android.view.View;

class ClearButtonListener implements View.OnClickListener {
    
    final MainActivity activity;
    
	ClearButtonListener(MainActivity activity) { 
		super(); 
		this.activity = activity;
	}
	
	public void onClick(View v) {
		// Clear data
		activity.clearResults( true );	
		activity.saveState();
	}
	
}
