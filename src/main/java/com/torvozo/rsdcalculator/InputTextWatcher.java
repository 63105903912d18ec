/*
 * Hooks edits of MainActivity's input field to the activity; only afterTextChanged acts, once per
 * change.
 */
package com.torvozo.rsdcalculator;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the shown results when the input changes, since they no longer belong to it, and saves
 * the new state so a resume restores what was typed, pasted or cleared.
 */
class InputTextWatcher implements TextWatcher {
    
    final MainActivity activity;
    
	InputTextWatcher(MainActivity activity) { 
		super(); 
		this.activity = activity;
	}
	
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	public void afterTextChanged(Editable s) {
		// Clearing comes before saving, so the saved state holds blank results and a restore never
		// pairs the edited input with stale figures.
		activity.clearResults( false );
		activity.saveState();
	}
	
}
