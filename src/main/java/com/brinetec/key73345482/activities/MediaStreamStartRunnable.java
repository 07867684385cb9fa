/*
 * Loads the activity's playbackUrl into the video view and starts it. If any step throws an
 * exception, the stream error is shown instead.
 */
package com.brinetec.key73345482.activities;

class MediaStreamStartRunnable implements Runnable {

	final MediaStreamActivity activity;
	
	MediaStreamStartRunnable(MediaStreamActivity contextIn) {
		this.activity = contextIn;
	}
	
    public void run() {
    	try {
	        activity.videoView.setVideoPath(activity.playbackUrl);
	        activity.videoView.start();
	        activity.videoView.requestFocus();
    	} catch (Exception e) {
    		activity.showStreamError();
    	}
    }
    
}
