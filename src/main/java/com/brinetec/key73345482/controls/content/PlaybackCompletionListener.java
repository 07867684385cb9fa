/*
 * When an AudioControl's media finishes, this listener resets the play/pause button to the play
 * icon and hides the loading bar, without touching the player itself.
 */
package com.brinetec.key73345482.controls.content;

import android.media.MediaPlayer;
import android.view.View;

import com.brinetec.key73345482.R;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final AudioControl player;

	PlaybackCompletionListener(AudioControl ac)
	{
		this.player = ac;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		player.playPauseButton.setImageResource(R.drawable.play256);  
		player.loadingBar.setVisibility(View.INVISIBLE);
	}
	
}
