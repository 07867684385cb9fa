/*
 * Starts an AudioControl from its mediaUrl. An unprepared player gets the URL, is marked stopped
 * and begins an asynchronous prepare, whose completion starts playback. A prepared player is
 * started at once. Any exception hides the loading bar and clears stopped.
 */
package com.brinetec.key73345482.controls.content;

import android.view.View;

class PlaylistStartRunnable implements Runnable {
	
	final AudioControl player;
	
	PlaylistStartRunnable(AudioControl ac)
	{
		this.player = ac;
	}

	@Override
	public void run() {
		try {
			if (!player.prepared) {
				System.out.println("startFromPlaylist prepareAsync");
				player.loadingBar.setVisibility(View.VISIBLE);
				player.player.setDataSource(player.mediaUrl);
				player.stopped = true;
				player.player.prepareAsync();
			} else {
				player.player.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			player.hideLoading();
			player.stopped = false;
		}
	}

}
