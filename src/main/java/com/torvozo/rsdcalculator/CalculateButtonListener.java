/*
 * Forwards each click on its view to the owning activity's calculate method; the clicked view
 * itself is ignored.
 */
package com.torvozo.rsdcalculator;

import android.view.View;

class CalculateButtonListener implements View.OnClickListener {
    
    final MainActivity activity;
	
    CalculateButtonListener(MainActivity activity) { 
    	super(); 
    	this.activity = activity;
    }
	
	public void onClick(View v) {
		activity.calculate();
	}
	
}
