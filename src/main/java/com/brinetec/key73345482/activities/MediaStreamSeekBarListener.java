/*
 * Seeks the video when the user drags the seek bar, reading the progress value as a percentage of
 * the total duration.
 */
package com.brinetec.key73345482.activities;

import android.widget.SeekBar;

class MediaStreamSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final MediaStreamActivity activity;
	
	MediaStreamSeekBarListener(MediaStreamActivity contextIn) {
		this.activity = contextIn;
	}
	
	public void onProgressChanged (SeekBar sb, int progress, boolean fromUser) {
		// Progress set by code, such as PlaybackPositionTask's updates, arrives with fromUser
		// false and is ignored.
		if (fromUser) {
			int totalDuration = activity.videoView.getDuration(); 
			if  (totalDuration != 0 && totalDuration != -1) {
				// For example, 25 on a 240000 ms video seeks to 60000 ms.
				int newPos = totalDuration * progress / 100;
				activity.videoView.seekTo(newPos);
			}
		}
	}

	public void onStartTrackingTouch (SeekBar sb) {}

	public void onStopTrackingTouch (SeekBar sb) {}
}
