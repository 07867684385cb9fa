package com.brinetec.key73345482.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.model.AdPreferences;
import com.brinetec.key73345482.model.AppData;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.EmailState;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.PlaylistParser;
import com.brinetec.key73345482.model.TouchDispatcher;
import com.brinetec.key73345482.model.TransitionUtil;
import com.brinetec.key73345482.model.ViewStyler;

import java.io.ByteArrayOutputStream;

/**
 * Plays a media URL full screen. The URL is either given directly or taken from a page. A playlist
 * is resolved to its first entry before playback.
 */
public class MediaStreamActivity extends Activity {


	ImageView videoPlaceholder;

	VideoView videoView;

	ImageView playPauseButton;

	ProgressBar loadingIndicator;

	SeekBar seekBar;

	MediaPlayer mediaPlayer;

	EmailState mediaState = null;

	boolean destroyed = false;

	boolean loadingEnabled = true;

	boolean controlsVisible = true;

	boolean playingFromUrl = false;

	boolean playlistMode = false;

	String sourceUrl;

	String playbackUrl;

	MediaStreamReceiver restartReceiver;

	PlaybackPositionTask mediaTask;

	GlobalState globalState;

	protected AppData appModel;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature is requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.mediastream);


		globalState = AppUtils.initGlobalState(this);
		appModel = globalState.getAppData();

		// Load state object from resources
		// Check if last called activity has sent model object UUID
		String url = getIntent().getStringExtra("externalURL");
		// An "externalURL" extra wins over "stateid". In that case no page is loaded, so
		// mediaState stays null and goBack later gets null.
		if (url != null) {
			sourceUrl = url;
			playbackUrl = sourceUrl;
		} else {
			String stateId = getIntent().getStringExtra("stateid");
			mediaState = (EmailState) appModel.loadPageByKey(this, stateId);
			// The stream address is the page's email value.
			sourceUrl = mediaState.email;
			// Save current active state
			globalState.getConfigHolder().setCurrentState(this, mediaState);
		}

		Log.v("BrineTec", "Playing video " + sourceUrl);

		// Get buttons and initialize variables
		videoPlaceholder = (ImageView) findViewById(R.id.novideoview);
		// The placeholder picture is set only when ads are to be shown. Otherwise the layout's own
		// image stays.
		if (AdPreferences.shouldShowAds(this)) {
			System.out.println("adding background");
			videoPlaceholder.setImageResource(R.drawable.music);
		} 

		videoView = (VideoView) findViewById(R.id.videoview);

		videoView.setOnErrorListener(new MediaStreamErrorListener(this));
		videoView.setOnCompletionListener(new MediaStreamCompletionListener(this));
		videoView.setOnPreparedListener(new MediaStreamPreparedListener(this));
		seekBar = (SeekBar) findViewById(R.id.mediaposition);
		seekBar.setOnSeekBarChangeListener(new MediaStreamSeekBarListener(this));

		playPauseButton = (ImageView) findViewById(R.id.buttonplaypause);
		playPauseButton.setOnClickListener(new MediaStreamPlayClickListener(this));

		loadingIndicator = (ProgressBar) findViewById(R.id.loading);

		// The bottom bar height follows the app-wide footer height.
		ViewStyler.applyHeightLayout(findViewById(R.id.bottombar), appModel.theme.bottomBar.height);

		restartReceiver = new MediaStreamReceiver(this);
		registerReceiver(restartReceiver, new IntentFilter("com.brinetec.Restart"));

		TransitionUtil.applyEnterTransition(this);

		// Check if we're asked to load playlist
		// by checking mime-type of URL, off the UI thread: it goes to the network
		new Thread(this::resolveSource).start();

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		TransitionUtil.applyExitTransition(this);

		switch (resultCode) {
		case 1:
			// Close myself and pass response up the chain
			Log.v("Make me Droid", "Cascade close: activity " + this);
			AppUtils.initGlobalState(this).getConfigHolder().cascadeClose(this);
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Handle back key when child is active
			AppUtils.initGlobalState(this).getConfigHolder().goBack(this, mediaState);
			handled = true;
			break;
		}

		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.destroyed = true;
		// Playback is stopped and the position task cancelled when the activity is destroyed.
		if (videoView.isPlaying()) {
			videoView.stopPlayback();
		}
		if (mediaTask != null) {
			mediaTask.cancel(true);
		}

		Log.v("BrineTec", "MediaStreamActivity is being destroyed");

		unregisterReceiver(restartReceiver);
	}

	/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.app.Activity#dispatchTouchEvent(android.view.MotionEvent)
		 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = super.dispatchTouchEvent(event);
		return TouchDispatcher.dispatchTouch(handled, event);
	}


	/**
	 * Determine if stream is M3U/PLS playlist or else assume stream 
	 */
	private void resolveSource() {
		boolean success = false;

		// Read the content type of this URL to determine type of media stream
		// If no playlist is detected, it assumes that URL is a video stream resource
		String mimeType = AppUtils.getContentType(sourceUrl);
		// A null content type, or one naming no playlist, means the URL is played directly.
		if (mimeType != null) {
			Log.d("Make me Droid", "Read mime type: " + mimeType);

			// Load the data, assuming it is a playlist and parse it
			if (mimeType.contains("pls") || mimeType.contains("m3u")
					|| mimeType.contains("asx") || mimeType.contains("url")) {
				success = loadPlaylist();
			} 
		}

		if (!success) {
			// Play the source URL directly
			playbackUrl = sourceUrl;
			videoView.post(new MediaStreamRestartRunnable(this));
		}
	}

	/**
	 * Load playlist only if mime type indicates one. If content is not a playlist, the application
	 * falls back on direct URL media stream.
	 */
	final boolean loadPlaylist() {
		// Stays true unless the fetch returns nothing or the parser finds no entry.
		boolean success = true;
		// Read data from URL and write to buffer
		// Parse playlist data and locate first resource available
		// Signal MediaStream activity to start playback
		playlistMode = true;
		ByteArrayOutputStream baos = AppUtils.fetchTextFile(sourceUrl);
		if (baos != null) {
			// Only the first entry is played. A null entry counts as failure and falls back to the
			// direct URL.
			playbackUrl = PlaylistParser.extractMediaUrl(baos.toString());
			if (playbackUrl != null) {
				videoView.post(new MediaStreamRetryRunnable(this));
			} else {
				success = false;
			}
		} else {
			success = false;
		}

		return success;
	}

	/**
	 * Assume source URL is a direct media stream and play it
	 */
	final boolean playDirectUrl() {
		boolean success = true;
		// Unlike the fallback in resolveSource, this also sets playingFromUrl and posts a start
		// runnable instead of a restart one.
		playingFromUrl = true;
		playbackUrl = sourceUrl;
		videoView.post(new MediaStreamStartRunnable(this));
		return success;
	}



	/*
	 * Show the streaming error
	 */
	final void showStreamError() {
		// Hides the loading spinner so it does not keep turning behind the dialog.
		loadingIndicator.setVisibility(View.INVISIBLE);
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(R.string.streaming_error);
		alertDialog.setMessage(getString(R.string.requested_stream_not_read));
		alertDialog.setButton("OK", new MediaStreamDismissListener(this));
		alertDialog.show();
	}



}
