/*
 * Watches the buffering progress of the media player that MediaStreamPreparedListener attaches it
 * to. It enables the seek bar once a duration is known and shows the loading indicator until
 * buffering is complete.
 */
package com.brinetec.key73345482.activities;

import android.media.MediaPlayer;
import android.view.View;

class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {

	final MediaStreamPreparedListener preparedListener;
	
	BufferingUpdateListener(MediaStreamPreparedListener contextIn) {
		this.preparedListener = contextIn;
	}
	
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    	if (mp.getDuration() != -1) {
    		if (!preparedListener.activity.seekBar.isEnabled()) {
    			preparedListener.activity.seekBar.setEnabled(true);
    		}
    	}
    	
    	int showPcnt = percent;
    	// Values outside 0..100 count as fully buffered, so -1 or 150 both hide the indicator.
    	if (showPcnt < 0 || showPcnt > 100) {
    		showPcnt = 100;
    	}
    	
    	if (showPcnt == 100) {
    		preparedListener.activity.loadingIndicator.setVisibility(View.INVISIBLE);
    	} else {
    		preparedListener.activity.loadingIndicator.setVisibility(View.VISIBLE);
    	}
    }
}
