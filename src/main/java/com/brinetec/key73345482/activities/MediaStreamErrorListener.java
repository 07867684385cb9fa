/*
 * Walks a fallback chain when the media player fails: first the original URL as a playlist, then
 * the direct URL, and only then the stream error.
 */
package com.brinetec.key73345482.activities;

import android.media.MediaPlayer;
import android.util.Log;

class MediaStreamErrorListener implements MediaPlayer.OnErrorListener {
	
	final MediaStreamActivity activity;
	
	MediaStreamErrorListener(MediaStreamActivity contextIn) {
		this.activity = contextIn;
	}
	
    public boolean onError(MediaPlayer mp, int what, int extra) {
    	boolean success = false;
    	// A mode already in use is skipped, so an error during playlist playback goes straight to
    	// the direct URL.
    	if (!activity.playlistMode) {
			// try treating the original URL as a playlist
			Log.v("Make me Droid", "Video error - trying playlist");
			success = activity.loadPlaylist();
    	} 
    	
    	if (!success) {
	        if (!activity.playingFromUrl) {
	        	Log.v("Make me Droid", "Video error - trying Raw URL");
	        	success = activity.playDirectUrl();
	        }
	        if (!success) {
	        	Log.v("Make me Droid", "Video fatal error - end");
	        	activity.showStreamError();
	        }
    	}
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener, which would finish the activity.
        return true;
    }
}
