/*
 * Runnable that reloads the activity's playbackUrl into the video view, starts playback and
 * requests focus for the view.
 */
package com.brinetec.key73345482.activities;

class MediaStreamRestartRunnable implements Runnable {

	final MediaStreamActivity activity;
	
	MediaStreamRestartRunnable(MediaStreamActivity contextIn) {
		this.activity = contextIn;
	}
	
    public void run() {
        activity.videoView.setVideoPath(activity.playbackUrl);
        activity.videoView.start();
        activity.videoView.requestFocus();
    }
    
}
