/*
 * Hides the video placeholder once the player reports a size with both width and height non-zero.
 * MediaStreamPreparedListener shows that placeholder when a prepared video is 0x0.
 */
package com.brinetec.key73345482.activities;

import android.media.MediaPlayer;
import android.view.View;

class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {

	final MediaStreamPreparedListener preparedListener;
	
	VideoSizeChangedListener(MediaStreamPreparedListener contextIn) {
		this.preparedListener = contextIn;
	}
	
	// Called when the video size changes
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// Hide the placeholder overlay
		if (width != 0 && height != 0) {
			preparedListener.activity.videoPlaceholder.setVisibility(View.INVISIBLE);
		}
    }
}
