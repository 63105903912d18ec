/*
 * Replaces the whole text of one view with the first item of the primary clip, using the ClipData
 * API from API 11. Only clips whose description lists plain text are read. Any other clip, a
 * textless item or a clipboard error leaves the view unchanged and ends in the paste_empty toast.
 */
package com.torvozo.rsdcalculator;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
class PasteListener implements View.OnClickListener {
    
    final MainActivity activity;
	
	public PasteListener(MainActivity activity, TextView v, String message) { 
		super(); 
		this.activity = activity;
		this.targetView = v;
		this.message = message;
	}
	TextView targetView;
	String message;
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		if( this.targetView == null ) {
			return;
		}
			
		CharSequence pasteData = null;
		try{    
            // Gets a handle to the clipboard service.
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
            // If there is no clip, the description can be null and this call throws; the catch
            // below then leaves pasteData null.
            if( clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) ) {
            	ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);

            	// Only the first item is read. getText can be null for an item holding no text,
            	// and the length check below treats that as empty.
            	if( item != null ) {
            		pasteData = item.getText();
            	}
        	}
        } catch(Exception e) {}
            
        if( pasteData != null && pasteData.length() > 0 ) {
            this.targetView.setText(pasteData); 
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();     
        } else {
	        Toast.makeText(activity, activity.getResources().getString(R.string.paste_empty), Toast.LENGTH_SHORT).show();
        }
	}

}
