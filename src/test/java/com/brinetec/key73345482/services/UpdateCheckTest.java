/*
 * Runs the app's startup update check against BackgroundEndpoints, which serve published
 * configurations, files, news and info values. config builds a minimal configuration with a chosen
 * time stamp, format version and one timed file. settle, waitFor and started drive the Robolectric
 * main looper and AsyncTask pool and read the activities the app started; waitFor keeps the side
 * activities it builds in followed. Tests start MyeAppMainActivity or call showMainScreen, then
 * check the download and restart, refusal of older, incompatible or escaping updates, news hiding
 * and deleting, blocking and promotion.
 */
package com.brinetec.key73345482.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinetec.key73345482.AppTest;
import com.brinetec.key73345482.MyeAppMainActivity;
import com.brinetec.key73345482.R;
import com.brinetec.key73345482.activities.BlockedApplicationActivity;
import com.brinetec.key73345482.activities.FreeLayoutActivity;
import com.brinetec.key73345482.activities.PromoteAboutActivity;
import com.brinetec.key73345482.activities.PushNewsActivity;
import com.brinetec.key73345482.activities.UpdateAvailableActivity;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.server.BackendStub;
import com.brinetec.server.BackgroundEndpoints;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The update check the navigator starts with the first page: the remote information, the check,
 * the download and activation of a newer configuration, the news of the day, the promotion and
 * the blocked app, against the server stand-in.
 */
public class UpdateCheckTest extends AppTest {

	/**
	 * Bytes published as the new configuration's file; they are only compared byte for byte with
	 * what the app stored.
	 */
	static final byte[] PICTURE = { (byte) 0x89, 'P', 'N', 'G', 0, (byte) 0xFF };

	@Before
	public void noneFollowed() {
		// followed is static, so it is emptied before each test to hold only that test's
		// activities.
		followed.clear();
	}

	/**
	 * A configuration newer (or older) than the sample's, with one page and one file
	 */
	static String config(long time, int format, String file) {
		// lastUpdate and the timed file share one time stamp. The single whatsnew page tells the
		// test the new configuration is in use after the restart; format 2 is the value the
		// incompatible test uses.
		return "<MyeAppConfig version=\"1\" formatVersion=\"" + format + "\" lastUpdate=\"" + time + "\">"
				+ "<servers><Server url=\"" + BackendStub.URL + "\"/></servers><welcome text=\"\"/>"
				+ "<settings><startup firstSplashDelay=\"0\"/></settings>"
				+ "<timedValues><TimedValue value=\"" + file + "\" time=\"" + time + "\"/></timedValues>"
				+ "<states><Screen2 title=\"whatsnew\" type=\"STATE_FREE_LAYOUT\"><ScaledContainer><TabContainer>"
				+ "<LabelControl text=\"What is new\"/></TabContainer></ScaledContainer></Screen2></states></MyeAppConfig>";
	}

	/**
	 * Runs the main looper until the background tasks are done
	 */
	static void settle() throws InterruptedException {
		// AsyncTask's shared pool is cast to read its active count and queue.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Stops after three passes in a row with nothing running or queued, so tasks started by
		// looper work are also waited for; 300 passes of about 30 ms cap the wait near 9 s.
		for (int quiet = 0, i = 0; quiet < 3 && i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
			Thread.sleep(30);
		}
	}

	/**
	 * The activities waitFor built on its way
	 */
	static final List<Activity> followed = new ArrayList<Activity>();

	/**
	 * The activity of this class the app started, built; the others it started are built too when
	 * follow is set (the splashes, the first page), else passed over. Null when none comes.
	 */
	static Activity waitFor(Class<? extends Activity> type, boolean follow) throws Exception {
		// The application shadow sees the starts made from any activity.
		Application app = RuntimeEnvironment.getApplication();
		Intent found = null;
		for (int i = 0; i < 150; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(app).getNextStartedActivity();
			if (intent == null) {
				// Nothing more was started and the wanted activity was seen, so it is built only
				// after the ones started before it.
				if (found != null)
					return Robolectric.buildActivity(type, found).setup().get();
				// Up to 150 empty passes of 100 ms, about 15 s.
				Thread.sleep(100);
			} else if (intent.getComponent().getClassName().equals(type.getName())) {
				// the newest comes first: the ones started before it are followed first
				found = intent;
			} else if (follow) {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> other = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				followed.add(Robolectric.buildActivity(other, intent).setup().get());
			}
		}
		// On running out of passes, the wanted activity is still built if it was seen.
		return found == null ? null : Robolectric.buildActivity(type, found).setup().get();
	}

	/**
	 * The navigator's start of the app from a bare activity, then the update check run out
	 */
	static Activity showMainScreen() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The config holder starts the main screen from the bare activity, so no splash or main
		// activity is involved.
		AppUtils.initGlobalState(activity).getConfigHolder().showMainScreen(activity);
		settle();
		return activity;
	}

	/**
	 * The classes of the activities started since the last call
	 */
	static List<String> started() {
		List<String> names = new ArrayList<String>();
		Application app = RuntimeEnvironment.getApplication();
		// Each call consumes the records, so the next call sees only later starts.
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
			names.add(intent.getComponent().getClassName());
		}
		return names;
	}

	@Test
	public void newerConfigIsDownloadedAndActivated() throws Exception {
		// A time stamp newer than the sample configuration's, so the check offers an update.
		BackgroundEndpoints.publish(config(1766000000L, 1, "new.png"));
		BackgroundEndpoints.publishFile("new.png", PICTURE);
		// The real main activity runs the check; following builds the splash and the first page on
		// the way and keeps them in followed.
		Robolectric.buildActivity(MyeAppMainActivity.class).setup();

		UpdateAvailableActivity update = (UpdateAvailableActivity) waitFor(UpdateAvailableActivity.class, true);
		assertNotNull(update);
		// The date line is the label, two spaces, then the formatted time stamp.
		assertEquals(update.getString(R.string.update_date) + "  " + AppUtils.formatDateTime(1766000000L),
				((TextView) update.findViewById(R.id.updatedate)).getText().toString());

		// the download starts 3 s after the screen, then the app starts again on the new config
		Activity restart = null;
		for (int i = 0; i < 100 && restart == null; i++) {
			// idleFor moves the looper clock 500 ms to run the delayed download, and the sleep
			// lets its thread progress; up to 100 tries.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Intent intent = shadowOf(update).getNextStartedActivity();
			if (intent != null && intent.getComponent().getClassName().equals(MyeAppMainActivity.class.getName()))
				restart = Robolectric.buildActivity(MyeAppMainActivity.class, intent).setup().get();
			Thread.sleep(50);
		}
		assertNotNull(restart);
		// the restart broadcast closed the first page
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one of the followed pages, the first page, is finishing.
		int pages = 0;
		for (Activity page : followed) {
			if (page instanceof FreeLayoutActivity && page.isFinishing()) pages++;
		}
		assertEquals(1, pages);
		// The progress bar ends full, and the update screen closes.
		assertEquals(100, ((ProgressBar) update.findViewById(R.id.progress)).getProgress());
		assertTrue(update.isFinishing());
		// the new file is in place, as the app's file provider serves it
		File folder = new File(update.getFilesDir(), ".brinetec/73345482");
		// Reading through a content URI rather than the file also covers the provider serving the
		// new file.
		Uri file = Uri.parse("content://com.brinetec.key73345482.files/DELIM" + new File(folder, "new.png").getPath());
		try (InputStream in = update.getContentResolver().openInputStream(file)) {
			assertArrayEquals(PICTURE, in.readAllBytes());
		}
		// The download's temp folder is gone once the update is in place.
		assertFalse(new File(folder, "temp").exists());

		Intent page = null;
		// The restarted main activity opens the new configuration's only page; up to 50 passes of
		// 100 ms.
		for (int i = 0; i < 50 && page == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			page = shadowOf(restart).getNextStartedActivity();
			Thread.sleep(100);
		}
		assertEquals(FreeLayoutActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("whatsnew", page.getStringExtra("stateid"));
	}

	@Test
	public void olderConfigIsNotOffered() throws Exception {
		// A time stamp older than the sample configuration's, so no update is offered.
		BackgroundEndpoints.publish(config(1764000000L, 1, "old.png"));
		BackgroundEndpoints.postNews("n1", "Today", "News of the day", "");
		showMainScreen();
		List<String> started = started();
		assertFalse(started.contains(UpdateAvailableActivity.class.getName()));
		// the check went through without an update, so the news of the day came
		assertTrue(started.contains(PushNewsActivity.class.getName()));
	}

	@Test
	public void newerFormatGivesTheIncompatibleNotice() throws Exception {
		BackgroundEndpoints.publish(config(1766000000L, 2, "new.png"));
		Activity activity = showMainScreen();
		// Format 2 shows the incompatible notice as a toast and starts no update screen.
		assertEquals(activity.getString(R.string.new_version_available_but_incompatible), ShadowToast.getTextOfLatestToast());
		assertFalse(started().contains(UpdateAvailableActivity.class.getName()));
	}

	@Test
	public void resourceEscapingTheAppFolderIsRefused() throws Exception {
		// The file name climbs out of the app folder with "..".
		BackgroundEndpoints.publish(config(1766000000L, 1, "../escape.png"));
		BackgroundEndpoints.publishFile("../escape.png", PICTURE);
		Robolectric.buildActivity(MyeAppMainActivity.class).setup();
		UpdateAvailableActivity update = (UpdateAvailableActivity) waitFor(UpdateAvailableActivity.class, true);
		// Up to 100 passes, each moving the clock 500 ms, until the update screen finishes.
		for (int i = 0; i < 100 && !update.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(50);
		}
		// the update screen closes; the app is not started again, and its page stays
		assertTrue(update.isFinishing());
		assertEquals(null, shadowOf(update).getNextStartedActivity());
		for (Activity page : followed) {
			if (page instanceof FreeLayoutActivity) assertFalse(page.isFinishing());
		}
		// The escaping file was written neither beside the app folder nor inside it.
		assertFalse(new File(update.getFilesDir(), ".brinetec/escape.png").exists());
		assertFalse(new File(update.getFilesDir(), ".brinetec/73345482/escape.png").exists());
	}

	@Test
	public void hiddenNewsComesAgainAndDeletedNewsDoesNot() throws Exception {
		BackgroundEndpoints.postNews("n1", "Today", "Fresh bread at 8:00", "");
		showMainScreen();
		Activity news = waitFor(PushNewsActivity.class, false);
		// The news screen is started with this stateid.
		assertEquals("__pushnews__", news.getIntent().getStringExtra("stateid"));
		assertTrue(text(news.getWindow().getDecorView(), "Today").isShown());
		assertTrue(text(news.getWindow().getDecorView(), "Fresh bread at 8:00").isShown());
		// Hide closes the screen but keeps the item, so the next start shows it again; delete
		// closes it and the item is not shown after that.
		news.findViewById(R.id.hidebutton).performClick();
		assertTrue(news.isFinishing());
		showMainScreen();
		news = waitFor(PushNewsActivity.class, false);
		news.findViewById(R.id.deletebutton).performClick();
		assertTrue(news.isFinishing());
		showMainScreen();
		assertFalse(started().contains(PushNewsActivity.class.getName()));
	}

	@Test
	public void disabledAppShowsTheBlockedScreen() throws Exception {
		BackgroundEndpoints.infos.put("appEnabled", "0");
		showMainScreen();
		// The first start only fetches the disabled flag; the blocked screen comes on the start
		// after.
		assertFalse(started().contains(BlockedApplicationActivity.class.getName()));
		showMainScreen();
		List<String> started = started();
		assertTrue(started.contains(BlockedApplicationActivity.class.getName()));
		assertFalse(started.contains(FreeLayoutActivity.class.getName()));
		// Built directly with no intent; its cancel button finishes it.
		Activity blocked = Robolectric.buildActivity(BlockedApplicationActivity.class).setup().get();
		blocked.findViewById(R.id.buttoncancel).performClick();
		assertTrue(blocked.isFinishing());
	}

	@Test
	public void promotionShowsOnTheSecondStart() throws Exception {
		// Promotion on, every start counting, a one-second wait before done is enabled, and one
		// featured entry with priority 7.
		BackgroundEndpoints.infos.put("showPromotion", "1");
		BackgroundEndpoints.infos.put("promotionInterval", "1");
		BackgroundEndpoints.infos.put("promoteWaitSeconds", "1");
		BackgroundEndpoints.infos.put("extra.priority", "7");
		BackgroundEndpoints.infos.put("extra.label", "Featured app");
		BackgroundEndpoints.infos.put("extra.value", "http://www.example.com/featured");
		showMainScreen();
		// The first start shows no promotion; the second does.
		assertFalse(started().contains(PromoteAboutActivity.class.getName()));
		showMainScreen();
		Activity promotion = waitFor(PromoteAboutActivity.class, false);
		assertEquals("Featured app", ((TextView) promotion.findViewById(R.id.featuredAppTitle)).getText().toString());
		Button done = (Button) promotion.findViewById(R.id.buttondone);
		assertFalse(done.isEnabled());
		// Waits past the one-second wait, then lets the background tasks finish.
		Thread.sleep(1200);
		settle();
		// The promotion records one count in featuredStats under a key built from the priority 7.
		assertEquals(Integer.valueOf(1), BackgroundEndpoints.featuredStats.get("7:v"));
		assertTrue(done.isEnabled());
		done.performClick();
		assertTrue(promotion.isFinishing());
	}
}
