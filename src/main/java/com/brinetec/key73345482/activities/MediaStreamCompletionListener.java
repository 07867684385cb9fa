/*
 * Closes the media stream screen when playback reaches its end. MediaStreamErrorListener returns
 * true for errors, so a failure never reaches this listener.
 */
package com.brinetec.key73345482.activities;

import android.media.MediaPlayer;

class MediaStreamCompletionListener implements MediaPlayer.OnCompletionListener {

	final MediaStreamActivity activity;
	
	MediaStreamCompletionListener(MediaStreamActivity contextIn) {
		this.activity = contextIn;
	}
	
    // Called when the video finishes
	public void onCompletion(MediaPlayer mp) {
        activity.finish();
    }
}
