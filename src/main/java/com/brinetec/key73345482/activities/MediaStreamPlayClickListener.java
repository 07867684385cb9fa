package com.brinetec.key73345482.activities;

import android.view.View;

import com.brinetec.key73345482.R;

class MediaStreamPlayClickListener implements View.OnClickListener {
	
	final MediaStreamActivity activity;
	
	MediaStreamPlayClickListener(MediaStreamActivity contextIn) {
		this.activity = contextIn;
	}
	
	// When the play/pause button is clicked
	public void onClick(View view) {
		// While playing, a known duration means the stream can be paused; a duration of 0 or -1
		// means it is stopped instead.
		if (activity.mediaPlayer != null && activity.videoView.isPlaying()) {
			// Pause stream
			if (activity.videoView.getDuration() != -1 && activity.videoView.getDuration() != 0) {
				activity.mediaPlayer.pause();
				// Pause the stream, if possible
			} else {
				// Stop the stream, we can't pause
				activity.mediaPlayer.stop();
				// After a stop the placeholder covers the video view again.
				activity.videoPlaceholder.setVisibility(View.VISIBLE);
			}
			activity.playPauseButton.setImageResource(R.drawable.play);
		} else if (activity.videoView.getDuration() != -1 && activity.videoView.getDuration() != 0) {
			// Start paused/stopped stream
			activity.mediaPlayer.start();
			activity.playPauseButton.setImageResource(R.drawable.pause);
		} else if (activity.controlsVisible) {
			// do nothing when the stream is loading
		} else {
			// Nothing loaded yet: controlsVisible marks the loading state so further clicks are
			// ignored until onPrepared clears it. Exceptions are dropped.
			try {
				activity.controlsVisible = true;
				activity.loadingIndicator.setVisibility(View.VISIBLE);
				activity.videoView.setVideoPath(activity.playbackUrl);
				activity.videoView.start();
				activity.playPauseButton.setImageResource(R.drawable.pause);
			} catch (Exception e) {}
		}
	}
}
