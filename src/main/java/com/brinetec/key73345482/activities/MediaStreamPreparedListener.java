/*
 * Completes stream setup once the player is prepared. It hands the player to the activity, wires
 * the buffering and size listeners, and sets the placeholder, loading indicator and seek bar. It
 * then starts a PlaybackPositionTask to drive the position display.
 */
package com.brinetec.key73345482.activities;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.brinetec.key73345482.R;

class MediaStreamPreparedListener implements MediaPlayer.OnPreparedListener {
	
	final MediaStreamActivity activity;
	
	TextView positionText;
	
	MediaStreamPreparedListener(MediaStreamActivity contextIn) {
		this.activity = contextIn;
		this.positionText = (TextView)activity.findViewById(R.id.positiontext);
	}
	
    public void onPrepared(MediaPlayer mp) {
    	
    	System.out.println("Prepared");
    	// Storing the player lets MediaStreamPlayClickListener pause, stop and restart it.
    	activity.mediaPlayer = mp;
    	
    	int videoHeight = activity.mediaPlayer.getVideoHeight();
        int videoWidth = activity.mediaPlayer.getVideoWidth();
    	// A 0x0 size keeps the placeholder visible until VideoSizeChangedListener reports non-zero
    	// dimensions.
    	if (videoHeight == 0 && videoWidth == 0) {
            activity.videoPlaceholder.setVisibility(View.VISIBLE);
    	}
        mp.setOnVideoSizeChangedListener(new VideoSizeChangedListener(this));
        mp.setOnBufferingUpdateListener(new BufferingUpdateListener(this));
    	
        activity.loadingIndicator.setVisibility(View.INVISIBLE);
        
        System.out.println("videoView.getDuration() = " + activity.videoView.getDuration());
        // A duration of -1 or 0 disables the seek bar until BufferingUpdateListener sees a
        // duration other than -1.
        if (activity.videoView.getDuration() == -1 || activity.videoView.getDuration() == 0) {
        	activity.seekBar.setEnabled(false);
        }
        
        // MediaStreamPlayClickListener reads true as still loading, so clearing it lets a later
        // tap reload a stopped stream that has no duration.
        activity.controlsVisible = false;
        
        activity.mediaTask = new PlaybackPositionTask(activity);
        activity.mediaTask.execute();
    }
}
