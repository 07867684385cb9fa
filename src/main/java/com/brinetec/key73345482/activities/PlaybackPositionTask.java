/*
 * Keeps the stream's position text and seek bar in step with playback. The background loop
 * publishes a tick every 200 ms until the activity is marked destroyed. Each tick then refreshes
 * the views on the UI thread.
 */
package com.brinetec.key73345482.activities;

import android.os.AsyncTask;
import android.widget.TextView;

import com.brinetec.key73345482.R;

import java.text.DecimalFormat;

class PlaybackPositionTask extends AsyncTask<Void, Integer, Void> {
	
	final MediaStreamActivity activity;
	
	TextView positionText;
	
	PlaybackPositionTask(MediaStreamActivity contextIn) {
		this.activity = contextIn;
		this.positionText = (TextView)activity.findViewById(R.id.positiontext);
	}
	
	protected Void pollPlayback(Void ... nothing) {
		try {
			while (!activity.destroyed) {
				publishProgress(1);
				Thread.sleep(200);
			}
		} catch (InterruptedException e) {}
		return null;
	}
	
	protected void updatePositionView(Integer ... nothing) {
		int currentPos = activity.videoView.getCurrentPosition();
		int totalDuration = activity.videoView.getDuration(); 
		DecimalFormat df = new DecimalFormat("00");
		
		// Update timestamp 
		int minutes = currentPos / 1000 / 60;
		// For example, 125000 ms shows as 2:05, with the seconds padded to two digits by the "00"
		// format.
		int seconds = (currentPos / 1000) % 60;
		positionText.setText(minutes + ":" + df.format(seconds));
		
		if  (totalDuration != 0 && totalDuration != -1) {
			// Progress is a percentage: 125000 of 250000 ms sets the bar to 50.
			int newPos = currentPos * 100 / totalDuration;
			activity.seekBar.setProgress(newPos);
		}
	}
	
	
    protected Void doInBackground(Void ... nothing) {
    	return pollPlayback(nothing);
    }

    protected void onProgressUpdate(Integer ... nothing){
    	updatePositionView(nothing);
		
    }
}
