/*
 * Shows an AudioControl's loading bar on info code 701 and hides it on 702. The control is reached
 * through the prepared listener that registered this listener.
 */
package com.brinetec.key73345482.controls.content;

import android.media.MediaPlayer;
import android.view.View;

class PlaybackInfoListener implements MediaPlayer.OnInfoListener {
	
	final PlaybackPreparedListener listener;

	PlaybackInfoListener(PlaybackPreparedListener ppl)
	{
		this.listener = ppl;
	}

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
    	if (what == 701) {
    		listener.player.loadingBar.setVisibility(View.VISIBLE);
    	} else if (what == 702) {
    		listener.player.loadingBar.setVisibility(View.INVISIBLE);
    	}
		return false;
	}
}
