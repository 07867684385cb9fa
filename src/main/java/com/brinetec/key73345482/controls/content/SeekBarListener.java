package com.brinetec.key73345482.controls.content;

import android.widget.SeekBar;

/**
 * Moves the player when the user drags the bar, treating progress as a percentage from 0 to 100.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final AudioControl player;

	SeekBarListener(AudioControl p) {
		super();
		this.player = p;
	}

    /**
	 * Called when the progress level has changed. Updates the MediaPlayer progress.
	 */
	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
		if (!fromuser || !player.showControls) {
			// We're not interested in programmatically generated changes to
			// the progress bar's position.
			return;
		}

		// A duration of 0 or -1 means it is unknown, so no seek happens. For example, 200000 ms at
		// progress 25 seeks to 50000 ms.
		int duration = player.player.getDuration();
		if (duration != 0 && duration != -1) player.player.seekTo(duration * progress / 100);
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		// intentionally empty
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		// intentionally empty
	}
}
