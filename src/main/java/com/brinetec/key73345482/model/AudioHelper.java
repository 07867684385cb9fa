/*
 * Plays audio for the app and keeps a few audio settings. Foreground playback goes through one
 * shared static MediaPlayer, so starting a sound first releases any earlier one, while push sounds
 * get a separate player per call that releases itself on completion. The push sound path is stored
 * in the app's private SharedPreferences, where playPushSound reads it back. Recorded audio is
 * located through the MediaStore and moved into the Music folder of external storage. isSilentMode
 * reports the ringer state.
 */
package com.brinetec.key73345482.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.brinetec.key73345482.R;

import java.io.File;
import java.io.FileInputStream;
import java.text.DateFormat;
import java.util.Date;

public class AudioHelper {
	/**
	 * The one player shared by playSound and stopSound; null means none is held.
	 */
	private static MediaPlayer mPlayer = null;

	/**
	 * Queues a message with what code 1 and the path as its obj through ServiceBridge.
	 */
	public static void sendPlayMessage(String path) {
		Message msg = Message.obtain(null, 1, path);
		ServiceBridge.enqueueMessage(msg);
	}
	
	/**
	 * Queues what code 2 with no payload.
	 */
	public static void sendStopMessage() {
		Message msg = Message.obtain(null, 2, null);
		ServiceBridge.enqueueMessage(msg);
	}
	
	public static void playSound(String path) {
		// Releasing the previous player first keeps at most one shared player alive.
		if (mPlayer != null)
			AudioHelper.stopSound();

		Log.v("BrineTec", "Playing sound");

        try {
			mPlayer = new MediaPlayer();
			FileInputStream fis = new FileInputStream(path);
			if (fis != null) {
				mPlayer.setDataSource(fis.getFD());
				mPlayer.prepare();
				mPlayer.start();
				fis.close();
			}
		} catch (Exception e) {
			// Errors are only printed; if prepare or start fails, mPlayer still holds that player
			// until the next stopSound or playSound releases it.
			e.printStackTrace();
		}
	}
	
	public static void stopSound() {
		Log.v("BrineTec", "Stopping sound");
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
	
	public static void setPushSound(Context context, String path) {
		String appName = AppUtils.getPrefsName(context);
		
    	SharedPreferences settings = context.getSharedPreferences(appName, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putString("pushNotificationSound", path);
    	
    	// commit writes the change synchronously before returning.
    	editor.commit();
	}
	
	public static String getPushSound(Context context) {
		String appName = AppUtils.getPrefsName(context);
		
    	SharedPreferences settings = context.getSharedPreferences(appName, Context.MODE_PRIVATE);
    	// An unset preference reads as the empty string, which playPushSound treats as no sound to
    	// play.
    	return settings.getString("pushNotificationSound", "");
	}
	
	public static void playPushSound(Context context) {
		String path = getPushSound(context);
		
		if (path.equals("") == false) {
			Log.v("BrineTec", "Playing push notification sound");

	        try {
	        	// A fresh player per call lets a push sound overlap the shared foreground player.
	        	MediaPlayer mediaPlayer = new MediaPlayer();
	        	// The player is released once the sound has played
	        	mediaPlayer.setOnCompletionListener(MediaPlayer::release);
				FileInputStream fis = new FileInputStream(path);
				if (fis != null) {
					mediaPlayer.setDataSource(fis.getFD());
					mediaPlayer.prepare();
					mediaPlayer.start();
					fis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String saveAudioRecord(Context context, String videoUriStr) {
		String uri = null;
		// A null input, or unavailable storage below, gives null without touching any file.
		if (videoUriStr == null)
			return null;

        if (AppUtils.isStorageAvailable() == false)
        	return null;

		Uri videoUri = Uri.parse(videoUriStr);

		Log.v("BrineTec", "Saving audio file to external music storage.");

		try {
			// The cast needs an Activity context; any other context throws, and the catch returns
			// null.
			String srcPath = queryAudioPath((Activity)context, videoUri);
			// Keeps the source extension including its dot; a path with no dot makes substring(-1)
			// throw, which also ends in null.
			String extension = srcPath.substring(srcPath.lastIndexOf('.'));

			File originalFile = new File(srcPath);

			// Colons in the localized date and time become hyphens, so the file name contains no
			// colons.
			String currentDate = DateFormat.getDateTimeInstance().format(new Date()).replaceAll(":", "\\-");
			String storeName = context.getString(R.string.app_name) + " - " + context.getString(R.string.record) + " " + currentDate + extension;

			// The value returned is this path relative to external storage, not the full path.
			uri = "/Music/" + storeName;
			srcPath = Environment.getExternalStorageDirectory().getPath() + "/Music/";

			File dir = new File(srcPath);
			// The result of mkdirs is not checked, so a folder that cannot be created shows up
			// only as a failed rename.
			dir.mkdirs();
			srcPath += "/" + storeName;

			// Move file to sdcard, short and fast way
			File targetFile = new File(srcPath);
			// Renaming moves the file instead of copying it, so the source no longer exists at its
			// old path. A failed move gives null.
			if (!originalFile.renameTo(targetFile))
				uri = null;

		} catch(Exception e) {
			Log.e("BrineTec", "Failure while saving audio record to SDCard.");
			e.printStackTrace();
			uri = null;
		}

		return uri;
	}

	private static String queryAudioPath(Activity act, Uri uri) {
	    String[] proj = { MediaStore.Audio.Media.DATA };
	    Cursor cursor = act.managedQuery(uri, proj, null, null, null);
	    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
	    
	    cursor.moveToFirst();

	    return cursor.getString(column_index);
	}
	
	/**
	 * Only RINGER_MODE_NORMAL counts as not silent; a null context, a missing AudioManager,
	 * vibrate and any other mode all give true.
	 */
	public static boolean isSilentMode(Context context) {
		if (context == null)
            return true;

		AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager == null)
            return true;

        switch(audioManager.getRingerMode()) {
		    case AudioManager.RINGER_MODE_SILENT:
                return true;

		    case AudioManager.RINGER_MODE_NORMAL:
                return false;

		    case AudioManager.RINGER_MODE_VIBRATE:
		    default:
                return true;
		}
	}
}
