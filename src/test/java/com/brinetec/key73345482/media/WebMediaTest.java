/*
 * Exercises the HTML, stream, audio, text gallery, full-screen picture and map-and-video pages,
 * with media URLs served under the backend's files path. Web tests find each page's
 * MMDCompoundWebView and call its WebViewClient directly, as the engine would: link overrides,
 * sign-in requests and load errors. The Robolectric shadow records the loads and the history.
 * Before each test, media tests register the length of startup.wav with ShadowMediaPlayer and
 * capture the shadow of whatever player the app creates. They then wait for work that runs off the
 * UI thread. Playlist parsing is checked directly on strings.
 */
package com.brinetec.key73345482.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.brinetec.key73345482.AppTest;
import com.brinetec.key73345482.R;
import com.brinetec.key73345482.activities.DisplayTextActivity;
import com.brinetec.key73345482.activities.FreeLayoutActivity;
import com.brinetec.key73345482.activities.FullscreenPictureViewActivity;
import com.brinetec.key73345482.activities.MediaStreamActivity;
import com.brinetec.key73345482.activities.ShowHTMLActivity;
import com.brinetec.key73345482.controls.MMDCompoundWebView;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.DataSourceObject;
import com.brinetec.key73345482.model.DataSourceValue;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.PlaylistParser;
import com.brinetec.server.BackendStub;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Web, media and text pages of the sample config, with the server stand-in serving the media.
 */
public class WebMediaTest extends AppTest {

	/**
	 * Every media URL the tests expect starts with this base, including the target of the newtab
	 * link.
	 */
	static final String FILES = BackendStub.URL + "/files/";

	/**
	 * Set by the create listener to the shadow of the last MediaPlayer the app made. It stays null
	 * until the app creates one, which the audio test waits on.
	 */
	ShadowMediaPlayer player;

	@Before
	public void mediaInfo() {
		// Without MediaInfo for this data source, the shadow player cannot prepare it. 4000 is the
		// duration in milliseconds and 0 the preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FILES + "startup.wav"), new ShadowMediaPlayer.MediaInfo(4000, 0));
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
	}

	/**
	 * The page's web views
	 */
	static List<WebView> webs(View view, List<WebView> found) {
		// Collects depth first in view order, so get(0) in callers is the first web control on the
		// page.
		if (view instanceof MMDCompoundWebView) found.add(((MMDCompoundWebView) view).getWebView());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			webs(((ViewGroup) view).getChildAt(i), found);
		}
		return found;
	}

	static WebView web(Activity activity) {
		// Assumes the page has a compound web view under R.id.webview; otherwise the cast throws.
		return ((MMDCompoundWebView) activity.findViewById(R.id.webview)).getWebView();
	}

	static WebViewClient client(WebView web) {
		return shadowOf(web).getWebViewClient();
	}

	@Test
	public void htmlPageShowsTemplatedTitleAndLoadsItsHtml() {
		DataSourceObject data = new DataSourceObject();
		data.fields.put("media", new DataSourceValue("with data"));
		((GlobalState) RuntimeEnvironment.getApplication()).setPendingDataSource(data);
		ActivityController<ShowHTMLActivity> controller = open(ShowHTMLActivity.class, "Html");
		assertEquals("HTML page with data", ((TextView) controller.get().findViewById(R.id.statetitle)).getText().toString());
		// The page is loaded as data with a base URL, not by its address, so the shadow's last
		// call holds the page text.
		assertTrue(shadowOf(web(controller.get())).getLastLoadDataWithBaseURL().data.contains("An HTML page"));
		// Turned, the page keeps its data
		controller.recreate();
		assertEquals("HTML page with data", ((TextView) controller.get().findViewById(R.id.statetitle)).getText().toString());
	}

	@Test
	public void showscreenLinkOpensThePage() {
		ShowHTMLActivity html = page(ShowHTMLActivity.class, "Html");
		// True means the client consumed the showscreen: link and started the target page itself,
		// instead of letting the web view load it.
		assertTrue(client(web(html)).shouldOverrideUrlLoading(web(html), "showscreen:Texts"));
		Intent intent = started(html);
		assertEquals(DisplayTextActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Texts", intent.getStringExtra("stateid"));
	}

	@Test
	public void mailMarketAndNewTabLinksLeaveTheAppAndStreamsPlayInIt() {
		ShowHTMLActivity html = page(ShowHTMLActivity.class, "Html");
		WebView web = web(html);
		String[][] links = { { "mailto:owner@example.com", "mailto:owner@example.com" },
				{ "market://details?id=sample", "market://details?id=sample" },
				{ "newtab:http://127.0.0.1:18080/files/stream.m3u", FILES + "stream.m3u" } };
		for (String[] link : links) {
			assertTrue(client(web).shouldOverrideUrlLoading(web, link[0]));
			Intent intent = started(html);
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(link[1], intent.getDataString());
		}
		// An rtsp URL is not opened outside the app. It goes to MediaStreamActivity, with the URL
		// in the externalURL extra.
		assertTrue(client(web).shouldOverrideUrlLoading(web, "rtsp://127.0.0.1/live"));
		Intent stream = started(html);
		assertEquals(MediaStreamActivity.class.getName(), stream.getComponent().getClassName());
		assertEquals("rtsp://127.0.0.1/live", stream.getStringExtra("externalURL"));
	}

	@Test
	public void signInDialogPassesTheTypedCredentialsAndFailedPagesShowTheErrorPage() {
		ShowHTMLActivity html = page(ShowHTMLActivity.class, "Html");
		// Arrays let the anonymous handler record its calls, because captured locals must be
		// effectively final.
		String[] given = new String[2];
		int[] cancelled = new int[1];
		HttpAuthHandler handler = new HttpAuthHandler() {
			@Override
			public void proceed(String user, String password) {
				given[0] = user;
				given[1] = password;
			}

			@Override
			public void cancel() {
				cancelled[0]++;
			}
		};
		// The web view keeps no typed password
		assertFalse(web(html).getSettings().getSavePassword());
		// Called as the engine would call it; the client answers with a dialog holding login and
		// password fields.
		client(web(html)).onReceivedHttpAuthRequest(web(html), handler, "127.0.0.1", "media");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.login)).setText("owner");
		((EditText) dialog.findViewById(R.id.password)).setText("secret");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's click work is posted, so the looper is idled before checking what proceed
		// received.
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new String[] { "owner", "secret" }, given);
		assertEquals(0, cancelled[0]);
		// Cancel, and Back, end the request
		client(web(html)).onReceivedHttpAuthRequest(web(html), handler, "127.0.0.1", "media");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		client(web(html)).onReceivedHttpAuthRequest(web(html), handler, "127.0.0.1", "media");
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button and cancelling the dialog each reach handler.cancel once, giving 2.
		assertEquals(2, cancelled[0]);

		// The client replaces the failed page with inline HTML that contains the
		// unabletodisplayhtmlpage text.
		client(web(html)).onReceivedError(web(html), -2, "unreachable", FILES + "gone.html");
		assertTrue(shadowOf(web(html)).getLastLoadDataWithBaseURL().data.contains(html.getString(R.string.unabletodisplayhtmlpage)));
	}

	/**
	 * The engine's part: the inline page enters the history, then a followed link
	 */
	static void followLink(WebView web) {
		shadowOf(web).pushEntryToHistory("about:blank");
		// False lets the engine load the plain http link itself, so the link is then pushed to
		// history as the engine would push it.
		assertFalse(client(web).shouldOverrideUrlLoading(web, FILES + "stream.m3u"));
		shadowOf(web).pushEntryToHistory(FILES + "stream.m3u");
	}

	static boolean back(Activity activity) {
		// Back is sent through onKeyDown, where the activity chooses between walking the web
		// history and finishing.
		return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backWalksWebHistoryBeforeLeavingThePage() throws Exception {
		ShowHTMLActivity html = page(ShowHTMLActivity.class, "Html");
		followLink(web(html));
		Object inline = shadowOf(web(html)).getLastLoadDataWithBaseURL();
		// With history behind it, Back is consumed and the page stays open. Returning to the
		// inline entry loads the HTML again as data, so the shadow holds a new record.
		assertTrue(back(html));
		assertFalse(html.isFinishing());
		assertNotSame(inline, shadowOf(web(html)).getLastLoadDataWithBaseURL());
		shadowOf(web(html)).pushEntryToHistory("about:blank");
		back(html);
		// The second Back is not consumed, and the activity finishes.
		assertTrue(html.isFinishing());

		// The web control of a free-layout page answers the page's back key the same way
		AppUtils.reset();
		// The button's text is HTML with a link, and the page is expected to build a web control
		// for it, which webs then finds.
		downloadedConfig("<MyeAppConfig version=\"2\"><states><Screen2 title=\"Web\" type=\"STATE_FREE_LAYOUT\"><ScaledContainer>"
				+ "<HeaderModel title=\"Web\" visible=\"true\" /><ToggleControl /><FormContainer><ButtonControl width=\"100\" height=\"50\" visible=\"true\"><text><![CDATA[<a href=\"" + FILES + "stream.m3u\">Plain link</a>]]></text>"
				+ "</ButtonControl></FormContainer></ScaledContainer></Screen2></states></MyeAppConfig>");
		FreeLayoutActivity free = page(FreeLayoutActivity.class, "Web");
		WebView web = webs(free.getWindow().getDecorView(), new ArrayList<WebView>()).get(0);
		followLink(web);
		inline = shadowOf(web).getLastLoadDataWithBaseURL();
		assertTrue(back(free));
		assertFalse(free.isFinishing());
		assertNotSame(inline, shadowOf(web).getLastLoadDataWithBaseURL());
		shadowOf(web).pushEntryToHistory("about:blank");
		back(free);
		assertTrue(free.isFinishing());
	}

	@Test
	public void audioPlayerPlaysThePlaylistsFirstEntryAndToggles() throws Exception {
		ActivityController<FreeLayoutActivity> controller = open(FreeLayoutActivity.class, "Media");
		ImageView button = (ImageView) controller.get().findViewById(R.id.buttonplaypause);
		button.performClick();
		// the playlist is fetched off the UI thread
		waitFor(() -> player != null && player.getState() == ShadowMediaPlayer.State.STARTED);
		// The playlist's first entry is startup.wav, so that file is the data source handed to the
		// player.
		assertEquals(DataSource.toDataSource(FILES + "startup.wav"), player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

		button.performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
		// After the pause, the button shows the play drawable, checked through the resource id it
		// was created from.
		assertEquals(R.drawable.play256, shadowOf(button.getDrawable()).getCreatedFromResId());
		// Leaving the page releases the player, which ends its position polling
		controller.destroy();
	}

	@Test
	public void mediaStreamFallsBackFromPlaylistToRawUrlToTheErrorDialog() throws Exception {
		MediaStreamActivity stream = page(MediaStreamActivity.class, "Stream");
		VideoView video = (VideoView) stream.findViewById(R.id.videoview);
		// the stream's type is read off the UI thread
		waitFor(() -> shadowOf(video).getVideoPath() != null);
		// The first attempt plays the entry read from the playlist.
		assertEquals(FILES + "startup.wav", shadowOf(video).getVideoPath());

		// An error makes the activity fall back to the stream's own URL. The change is posted,
		// hence the idle.
		shadowOf(video).getOnErrorListener().onError(null, 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FILES + "stream.m3u", shadowOf(video).getVideoPath());

		// A second error, with both sources tried, ends in a dialog with the
		// requested_stream_not_read message.
		shadowOf(video).getOnErrorListener().onError(null, 1, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(stream.getString(R.string.requested_stream_not_read), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void displayTextGalleryMovesWithItsArrows() {
		DisplayTextActivity texts = page(DisplayTextActivity.class, "Texts");
		Gallery gallery = (Gallery) texts.findViewById(R.id.gallery);
		assertEquals(3, gallery.getCount());
		// Three taps on right from position 0 stop at 2, the last of the three items; one tap on
		// left then moves back to 1.
		texts.findViewById(R.id.right).performClick();
		texts.findViewById(R.id.right).performClick();
		texts.findViewById(R.id.right).performClick();
		assertEquals(2, gallery.getSelectedItemPosition());
		texts.findViewById(R.id.left).performClick();
		assertEquals(1, gallery.getSelectedItemPosition());
	}

	@Test
	public void displayTextHidesItsArrowsForOneItem() throws Exception {
		// A display-text section with a single item is enough for both arrows to be hidden.
		downloadedConfig("<MyeAppConfig version=\"2\"><states><Section title=\"One\" type=\"STATE_DISPLAY_TEXT\">"
				+ "<ListItem type=\"text\" name=\"raw\" value=\"Only page\" /></Section></states></MyeAppConfig>");
		DisplayTextActivity texts = page(DisplayTextActivity.class, "One");
		assertEquals(View.GONE, texts.findViewById(R.id.left).getVisibility());
		assertEquals(View.GONE, texts.findViewById(R.id.right).getVisibility());
	}

	@Test
	public void fullscreenPictureShowsAndPans() {
		Intent intent = new Intent().putExtra("picturepath", "panorama.png");
		// The picture path goes in as the picturepath extra, which the activity reads when it is
		// created.
		FullscreenPictureViewActivity picture = Robolectric.buildActivity(FullscreenPictureViewActivity.class, intent).setup().get();
		assertNotNull(((ImageView) picture.findViewById(R.id.picture)).getDrawable());
		// A drag from y 300 to y 200 moves the finger up by 100, so the vertical scroll view ends
		// at scrollY 100.
		picture.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
		picture.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 200, 0));
		assertEquals(100, ((ScrollView) picture.findViewById(R.id.vScroll)).getScrollY());
	}

	@Test
	public void mapOpensOutsideWithItsQueryAndVideoLoadsItsAddress() {
		ActivityController<FreeLayoutActivity> controller = open(FreeLayoutActivity.class, "Media");
		FreeLayoutActivity media = controller.get();
		media.findViewById(R.id.openExternal).performClick();
		// The open button starts a maps query for the location text, outside the app.
		assertEquals("https://maps.google.com/maps?q=Paris", started(media).getDataString());
		List<String> urls = new ArrayList<String>();
		// The last loaded URL of every web view is gathered. The list is also the failure message,
		// so a miss shows what was loaded.
		for (WebView web : webs(media.getWindow().getDecorView(), new ArrayList<WebView>())) urls.add(shadowOf(web).getLastLoadedUrl());
		assertTrue(urls.toString(), urls.contains(FILES + "startup.wav"));

		// Hidden, the video pauses its web view; turned, the map's button still opens the map
		media.getControls().onHide();
		// Only the web view that loaded the video URL reports onPause; every other web view must
		// not.
		for (WebView web : webs(media.getWindow().getDecorView(), new ArrayList<WebView>()))
			assertEquals((FILES + "startup.wav").equals(shadowOf(web).getLastLoadedUrl()), shadowOf(web).wasOnPauseCalled());
		controller.recreate();
		controller.get().findViewById(R.id.openExternal).performClick();
		assertEquals("https://maps.google.com/maps?q=Paris", started(controller.get()).getDataString());
	}

	@Test
	public void playlistsGiveTheirFirstEntry() {
		// A PLS playlist gives File1; the second entry is ignored.
		assertEquals("http://a/1.mp3", PlaylistParser.extractMediaUrl("[playlist]\nNumberOfEntries=2\nFile1=http://a/1.mp3\nTitle1=One\nFile2=http://a/2.mp3\n"));
		// An ASX playlist gives the REF HREF of its first entry.
		assertEquals("http://a/1.wma", PlaylistParser.extractMediaUrl("<asx version=\"3.0\"><entry><REF HREF=\"http://a/1.wma\"/></entry></asx>"));
		// In M3U, lines starting with # are skipped, and the first other line is returned with its
		// query string kept.
		assertEquals("http://a/1.mp3?x=1", PlaylistParser.extractMediaUrl("#EXTM3U\n#EXTINF:1,One\nhttp://a/1.mp3?x=1\n"));
		// Text in no known playlist format gives null.
		assertEquals(null, PlaylistParser.extractMediaUrl("no media here"));
	}
}
