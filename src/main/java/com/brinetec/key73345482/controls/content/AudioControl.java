package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.MMDLinearLayout;
import com.brinetec.key73345482.controls.MMDTextView;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.AudioSourceSetting;
import com.brinetec.key73345482.model.AudioSourceType;
import com.brinetec.key73345482.model.DataSourceBaseObject;
import com.brinetec.key73345482.model.DataSourceManager;
import com.brinetec.key73345482.model.PlaylistParser;
import com.brinetec.key73345482.model.SlideMenuHelper;

import java.io.ByteArrayOutputStream;

/**
 * Control used to display audio/video players.
 */
public class AudioControl extends Control {
	/** Main layout */
	MMDLinearLayout layout;
	/** Progress bar for showing loading status */
	ProgressBar loadingBar = null;
	/** Seek bar for showing playback position and changing it when user interacts */
	SeekBar positionBar = null;
	/** Play/pause toggle button */
	ImageView playPauseButton = null;
	/** Text with current playback position */
	MMDTextView positionText = null;
	/** Asynchronous loading task, cancelled on release */
	AudioLoadTask loadTask = null;
	/** MediaPlayer used for playback */
	MediaPlayer player = null;
	/** If the control is enabled */
	boolean enabled = true;
	/** If the control has been stopped */
	boolean stopped = false;
	/** If the media player has been prepared */
	boolean prepared = false;
	/** Media to be loaded and played */
	String mediaUrl = "";
	/** Original URL (could be a playlist in M3U, PLS or another format) */
	String originalUrl = "";
	/** If the control has been released */
	boolean released = false;
	/** If the playback was started from a direct URL */
	boolean rawUrlMode = false;
	/** If the playback was started from a playlist */
	boolean playlistMode = false;
	/** False once the content type is known to be audio */
	boolean isVideo = true;
	/** If the playback controls are visible */
	boolean showControls = true;

	/**
	 * Creates a new audio/video control.
	 * 
	 * @param c Context to associate with the control
	 * @param obj Layout object that the control represents
	 */
	public AudioControl(Context c, com.brinetec.key73345482.model.Control obj) {
		super(c, obj);
	}

	@Override
	public void createView(ViewGroup parent, Bundle savedState) {
		// Inflate the layout
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is not attached here; the parent adds it.
		view = inflater.inflate(R.layout.ctaudio, parent, false);
		layout = (MMDLinearLayout)view;
		
		AudioSourceSetting settings = (AudioSourceSetting)element;
		
		// Set the background color
		layout.setControl(this);
		layout.setBackgroundPaint(element.backgroundColor, element.borderWidth);
		layout.setBorderPaint(element.borderColor, element.paddingTop);
		
		// Set up the position bar
		positionBar = (SeekBar) view.findViewById(R.id.mediaposition);
		// The seek bar follows autoPlay, while the position text follows showControls.
		if (!settings.autoPlay) {
			positionBar.setVisibility(View.GONE);
		}
		positionText = (MMDTextView) view.findViewById(R.id.audiopositiontext);
		if (!settings.showControls) {
			positionText.setVisibility(View.GONE);
		}
		
		// If the data source is set, resolve the URL that it should provide
		DataSourceBaseObject ds = DataSourceManager.findDataSource(this);
		// URL sources go through the data source template when one is found and are used as-is
		// otherwise. Any other source type is a path under the app subdirectory.
		if(settings.sourceType == AudioSourceType.AUDIO_SOURCE_URL) {
			if (ds != null) {
				mediaUrl = ds.resolveTemplate(context, settings.sourcePath);
			}else {
				mediaUrl = settings.sourcePath;
			}
		}else {
			mediaUrl = AppUtils.getSubdir(context.getString(R.string.app_key))+"/"+settings.sourcePath;
		}
		// originalUrl is kept apart because startFromPlaylist replaces mediaUrl with the extracted
		// stream, while type detection always reads originalUrl.
		originalUrl = mediaUrl;

		player = new MediaPlayer(); 
		if (player != null) {
			player.setOnErrorListener(new PlaybackErrorListener(this));
			player.setOnCompletionListener(new PlaybackCompletionListener(this));
			player.setOnPreparedListener(new PlaybackPreparedListener(this));

			// Set up the loading bar
			loadingBar = (ProgressBar) view.findViewById(R.id.audioloading);

			// Set up the position bar
			positionBar.setOnSeekBarChangeListener(new SeekBarListener(this));

			// Set up the play/pause button
			playPauseButton = (ImageView) view.findViewById(R.id.buttonplaypause);
			playPauseButton.setOnClickListener(new ActionClickListener(this));
		}
		
		SlideMenuHelper.setPaddingDp(view, element.margins.left, element.margins.top, element.margins.right, element.margins.bottom);
		
		// In fullscreen mode playback starts as soon as the view is built.
		if (settings.fullscreen) {
			togglePlayback();
		}
	}

	@Override
	public void release() {
		released = true;
		// After release the player is null, so a later togglePlayback takes the start branch.
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
		}
		if (loadTask != null) {
			// The cancel request may interrupt the running task.
			loadTask.cancel(true);
		}
	}

	@Override
	public void saveState(Bundle bundle) { }

	@Override
	public void restoreState(Bundle bundle) { }
	
	/**
	 * Starts the playback
	 * 
	 */
	private void startPlayback() {
		// isVideo starts as true and is cleared only when the content type contains "audio". A
		// null content type skips the playlist checks and the URL extension checks alike and goes
		// straight to the raw URL path.
		String contentType = AppUtils.getContentType(originalUrl);
		Log.i("Appforge", "Audio start");
		isVideo = true;
		boolean processed = false;
		if (contentType != null) {
			Log.d("Appforge", "MIME TYPE: " + contentType);
			if (contentType.contains("pls") ||
				contentType.contains("m3u") ||
				contentType.contains("asx") ||
				contentType.contains("url") ||
				originalUrl.contains(".pls") ||
				originalUrl.contains(".m3u") ||
				originalUrl.contains(".asx")) {
				processed =  startFromPlaylist();
			}
			if (contentType.contains("audio")) {
				isVideo = false;
			}
		} 	
		// If the playlist cannot be fetched or yields no URL, playback falls back to the raw URL.
		if (!processed) {
			startFromRawUrl();
		}
	}

	/**
	 * Retrieves the media URL from a playlist file and starts the playback
	 * 
	 */
	final boolean startFromPlaylist() {
		playlistMode = true;
		System.out.println("startFromPlaylist");
		// The playlist is fetched on the calling thread, and only the start itself is posted to
		// the layout's thread.
		ByteArrayOutputStream content = AppUtils.fetchTextFile(originalUrl);
		if (content != null) {
			mediaUrl = PlaylistParser.extractMediaUrl(content.toString());
			if (mediaUrl != null) {
				layout.post(new PlaylistStartRunnable(this));
				return true;
			}
		}
		return false;
	}

	/**
	 * Starts the playback with an audio URL specified directly
	 * 
	 */
	final boolean startFromRawUrl() {
		rawUrlMode = true;
		System.out.println("startFromRawURL");
		layout.post(new RawUrlStartRunnable(this));
		return true;
	}
	
	/**
	 * Pauses the playback if playing, otherwise starts it
	 * 
	 */
	final void togglePlayback() {
		// Pausing keeps the position. Otherwise playback restarts from startPlayback with reset
		// modes, unless stopped is set.
		if (player != null && player.isPlaying()) {
			Log.d("Appforge", "Player pausing");
			player.pause();
			playPauseButton.setImageResource(R.drawable.play256);
		} else {
			System.out.println("Media player not playing");
			if (!stopped) {
				Log.d("Appforge", "Player starting 2");
				playlistMode = false;
				rawUrlMode = false;
				isVideo = true;
				// The content type and the playlist are fetched off the UI thread
				new Thread(this::startPlayback).start();
				// The pause icon is shown before the posted start has run.
				playPauseButton.setImageResource(R.drawable.pause256);
			}
		}
	}
	
	/**
	 * Hides the progress bar
	 * 
	 */
	final void hideLoading() {
		// INVISIBLE keeps the bar's space in the layout.
		loadingBar.setVisibility(View.INVISIBLE);
	}
}
