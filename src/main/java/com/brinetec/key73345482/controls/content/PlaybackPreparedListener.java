/*
 * Starts playback once an AudioControl's media player finishes preparing. It records the player
 * and the prepared flag on the control, installs an info listener and hides the loading bar. It
 * disables the position bar and controls when the duration is -1 or 0. Finally it clears the
 * stopped flag, launches an AudioLoadTask and starts the player.
 */
package com.brinetec.key73345482.controls.content;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.brinetec.key73345482.R;

class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
	
	final AudioControl player;
	TextView positionText;
	
	PlaybackPreparedListener(AudioControl ac)
	{
		this.player = ac;
		// The position text is looked up in the control's view, so that view must exist before
		// this listener is built.
		this.positionText = (TextView) ac.view.findViewById(R.id.audiopositiontext);
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		System.out.println("Prepared");
		player.player = mediaPlayer;
		player.prepared = true;
		int videoHeight = player.player.getVideoHeight();  
		int videoWidth = player.player.getVideoWidth(); 
		mediaPlayer.setLooping(false);   
		mediaPlayer.setOnInfoListener(new PlaybackInfoListener(this));
		player.loadingBar.setVisibility(View.INVISIBLE);
		System.out.println("mediaPlayer.getDuration() = " + player.player.getDuration());
		if (player.player.getDuration() == -1 || player.player.getDuration() == 0) {
			player.showControls = false;
			player.positionBar.setEnabled(false);
		}
		player.stopped = false;
		// A new AudioLoadTask is started on every prepare.
		player.loadTask = new AudioLoadTask(player);
		player.loadTask.execute();				
		System.out.println("Starting playback");
		player.player.start(); 
	}

}
