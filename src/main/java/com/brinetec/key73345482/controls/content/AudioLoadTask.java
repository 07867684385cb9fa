/*
 * The background loop only publishes a tick and sleeps, while reading the player and updating the
 * widgets happen in onProgressUpdate on the UI thread. The loop stops when released is set, the
 * task is cancelled or the sleep is interrupted.
 */
package com.brinetec.key73345482.controls.content;

import android.os.AsyncTask;

import java.text.DecimalFormat;

/**
 * Polls the audio control's player every 200 ms off the UI thread and shows its position (m:ss)
 * and progress (percent) on it, until the control is released.
 */
class AudioLoadTask extends AsyncTask<Void, Integer, Void> {

	final AudioControl player;

	AudioLoadTask(AudioControl ac) {
		this.player = ac;
	}

	@Override
	protected Void doInBackground(Void... nothing) {
		try {
			while (!player.released && !isCancelled()) {
				publishProgress(1);
				Thread.sleep(200);
			}
		} catch (InterruptedException e) {}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... nothing) {
		if (player.released || player.player == null) return;
		int currentPos = player.player.getCurrentPosition();
		int totalDuration = player.player.getDuration();
		DecimalFormat df = new DecimalFormat("00");
		// Example: 125000 ms shows as 2:05.
		player.positionText.setText(currentPos / 1000 / 60 + ":" + df.format((currentPos / 1000) % 60));
		// A duration of 0 or -1 leaves the bar unchanged, which also avoids a division by zero.
		if (totalDuration != 0 && totalDuration != -1) {
			player.positionBar.setProgress(currentPos * 100 / totalDuration);
		}
	}
}
