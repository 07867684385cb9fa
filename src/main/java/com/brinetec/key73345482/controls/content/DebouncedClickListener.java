/*
 * Base click listener that drops any click arriving within one second of the previous click and
 * passes the rest to onDebouncedClick.
 */
package com.brinetec.key73345482.controls.content;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private long lastClickTime;

    final SurveyView owner;
    
    public DebouncedClickListener(SurveyView owner) {
    	this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
    	long currentTimestamp = SystemClock.uptimeMillis();
    	long diff = currentTimestamp - lastClickTime;
    	
    	// The time is stored even for dropped clicks, so tapping steadily every 500 ms never gets
    	// through.
    	lastClickTime = currentTimestamp;
    	if (diff > 1000) {
    		onDebouncedClick(v);
    	}    	
    }

    public abstract void onDebouncedClick(View v);
}
