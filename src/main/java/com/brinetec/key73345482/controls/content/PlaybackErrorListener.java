/*
 * Reacts to a playback error on an AudioControl by trying fallback sources in turn. It first tries
 * a playlist start when the control plays video and is not already in playlist mode. It then tries
 * the raw URL unless raw URL mode is already on. Returning true marks the error as handled, so the
 * media player does not go on to call its completion listener.
 */
package com.brinetec.key73345482.controls.content;

import android.media.MediaPlayer;
import android.util.Log;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
	
	final AudioControl player;

	PlaybackErrorListener(AudioControl ac)
	{
		this.player = ac;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
        boolean ok = false;
		Log.e("BrineTec", "Audio error - end - what=" + String.valueOf(what) + " extra=" + String.valueOf(extra));
		player.hideLoading();
		if (!ok && !player.playlistMode && player.isVideo) {
            Log.v("Make me Droid", "Audio error - trying playlist");
            ok = player.startFromPlaylist();
        }
        if (!ok && !player.rawUrlMode) {
            Log.v("Make me Droid", "Audio error - trying Raw URL");
            ok = player.startFromRawUrl();
        }
        if (!ok) {
            Log.v("Make me Droid", "Audio fatal error - end");
            player.hideLoading();
        }
        return true;
	}

}
