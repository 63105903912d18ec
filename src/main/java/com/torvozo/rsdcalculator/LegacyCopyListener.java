/*
 * Copies the current text of one view to the clipboard through the older
 * android.text.ClipboardManager, which takes bare text with no label. MainActivity attaches it
 * below API 11 in place of CopyListener. The result is reported with the same two toasts.
 */
package com.torvozo.rsdcalculator;

import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

class LegacyCopyListener implements View.OnClickListener {
    
    final MainActivity activity;
	
	public LegacyCopyListener(MainActivity activity, TextView v, String title, String message) { 
		super(); 
		this.activity = activity;
		this.targetView = v;
		this.title = title;
		this.message = message;
	}
	TextView targetView;
	String title;
	String message; 
	
	@Override
	public void onClick(View v) {
		if( this.targetView == null || this.title == null ) {
			return;
		}
		
		boolean ok = false;
		if( this.targetView.getText().length() > 0 ) {
            // Exceptions are swallowed and leave ok false, so any clipboard failure ends in the
            // copy_empty toast, just as empty text does.
            try{    
                // Gets a handle to the clipboard service.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                // Set the clipboard's text.
                clipboard.setText( this.targetView.getText() );

                ok = true;
            } catch(Exception e) {}
		}
            
        if( ok ) {
            Toast.makeText(activity, this.message, Toast.LENGTH_SHORT).show();
        } else {
	        Toast.makeText(activity, activity.getResources().getString(R.string.copy_empty), Toast.LENGTH_SHORT).show();
        }
	}
	
}
