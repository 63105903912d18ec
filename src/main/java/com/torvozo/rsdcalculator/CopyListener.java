/*
 * Copies the current text of one view to the system clipboard through the ClipData API, which is
 * only present from API 11 (HONEYCOMB). The constructor fixes the source view, the clip label and
 * the success toast text. Each click reads the view's text again, so it copies whatever the view
 * holds at that moment.
 */
package com.torvozo.rsdcalculator;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
class CopyListener implements View.OnClickListener {
    
    final MainActivity activity;
	
	public CopyListener(MainActivity activity, TextView v, String title, String message) { 
		super(); 
		this.activity = activity;
		this.targetView = v;
		this.label = title;
		this.message = message;
	}
	TextView targetView;
	String label;
	String message; 
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		// Without a view or a label there is nothing to copy, and the click returns with no toast
		// at all.
		if( this.targetView == null || this.label == null ) {
			return;
		}
		
		boolean ok = false;
		if( this.targetView.getText().length() > 0 ) {
            // Any exception from the clipboard leaves ok false, so a failed copy shows the same
            // copy_empty toast as empty text.
            try{    
                // Gets a handle to the clipboard service.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                // Set the clipboard's primary clip.
                ClipData clip = ClipData.newPlainText(this.label, this.targetView.getText());
                clipboard.setPrimaryClip(clip);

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
