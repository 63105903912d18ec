/*
 * Replaces the whole text of one view with the clipboard's text, using the older
 * android.text.ClipboardManager on devices below API 11. A toast confirms a paste. An empty or
 * unreadable clipboard leaves the view unchanged and shows paste_empty.
 */
package com.torvozo.rsdcalculator;

import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

class LegacyPasteListener implements View.OnClickListener {
    
    final MainActivity activity;
	
	public LegacyPasteListener(MainActivity activity, TextView v, String message) { 
		super(); 
		this.activity = activity;
		this.targetView = v;
		this.message = message;
	}
	TextView targetView;
	String message;
	
	@Override
	public void onClick(View v) {
		if( this.targetView == null ) {
			return;
		}
			
		CharSequence text = null;
		try{    
            // Gets a handle to the clipboard service.
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
            text = clipboard.getText();
        } catch(Exception e) {}
            
        // text keeps its initial null both when the clipboard is empty and when the call threw, so
        // both cases take the paste_empty branch.
        if( text != null && text.length() > 0 ) {
            this.targetView.setText(text); 
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();     
        } else {
	        Toast.makeText(activity, activity.getResources().getString(R.string.paste_empty), Toast.LENGTH_SHORT).show();
        }
	}

}
