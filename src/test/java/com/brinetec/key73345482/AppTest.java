package com.brinetec.key73345482;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.server.BackendStub;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app started afresh on the sample config, with the server stand-in, and the helpers the
 * tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected BackendStub backend;

	@Before
	public void start() throws Exception {
		// The previous test's background tasks may still start the app up again: they run out first
		AppUtils.reset();
		// The cast gives access to the active-thread count. The loop waits at most 100 × 20 ms = 2
		// s and stops early once no task is running.
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0; i < 100 && tasks.getActiveCount() > 0; i++)
			Thread.sleep(20);
		// Reset again because a task that finished during the wait may have set up the global
		// state once more after the first reset.
		AppUtils.reset();
		backend = BackendStub.startAll();
	}

	@After
	public void stop() {
		backend.stop();
	}

	/**
	 * Polls up to 400 times with a 25 ms sleep, about 10 s in all. Each round first idles the main
	 * looper so results that background threads posted to it get to run. If the condition never
	 * holds, the last assert fails the test.
	 */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(done.getAsBoolean());
	}

	/** The page's activity, set up, its key given as the "stateid" extra */
	protected static <T extends Activity> ActivityController<T> open(Class<T> type, String key) {
		return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("stateid", key)).setup();
	}

	protected static <T extends Activity> T page(Class<T> type, String key) {
		return open(type, key).get();
	}

	/** The page, given the focus by the host, which loads its data */
	protected static <T extends Activity> T focused(Class<T> type, String key) {
		return open(type, key).windowFocusChanged(true).get();
	}

	/**
	 * Depth-first search from root that returns the first TextView whose whole text equals the
	 * argument exactly, or null when none does.
	 */
	protected static TextView text(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = text(((ViewGroup) root).getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}

	/**
	 * Assumes the id names a TextView inside row; a missing id gives a NullPointerException rather
	 * than an assertion failure.
	 */
	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The intent of the activity the given one started last, once the main looper has run */
	protected static Intent started(Activity by) {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(by).getNextStartedActivity();
	}

	/** The activity the given one started last, of the given class, set up */
	protected static <T extends Activity> ActivityController<T> opened(Activity by, Class<T> type) {
		// started may return null if nothing was started, and then the getComponent call throws
		// before the class check.
		Intent intent = started(by);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** A configuration in the app's folder, as a downloaded update leaves it */
	protected static void downloadedConfig(String xml) throws Exception {
		// The file goes under the app's files folder on the path where the app reads a downloaded
		// config. Its parent folders are created first because the folder is empty in a fresh test
		// environment, and each write replaces the previous file.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), ".brinetec/73345482/MyeAppConfig.xml");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), xml.getBytes("UTF-8"));
	}
}
