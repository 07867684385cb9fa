/*
 * Runs the whole launch the way a device host would and prints each screen's visible texts instead
 * of asserting. It registers the background service's binder, starts the service the launcher
 * asked for, and follows each started activity through its lifecycle. It stops at the first
 * activity carrying a "stateid" extra, which is the first page, then reports the startup sound's
 * player state and saves a picture of that page. The loop gives up after ten screens, or when no
 * next activity comes or one closes at once.
 */
package com.brinetec.key73345482;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinetec.key73345482.services.AppBackgroundService;
import com.brinetec.server.BackendStub;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's start, as its host does it: the backend stand-in on 127.0.0.1, the launcher activity
 * and the background service it starts and binds, the splash timers, then each activity the app
 * starts until the first page is up. Prints what each screen shows and writes the first page to
 * target/launch.png. -Dconfig=<file> places a config where the app reads a downloaded one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	/**
	 * Shadow of the last MediaPlayer the app created, filled in by the create listener; it stays
	 * null when the app plays no sound.
	 */
	static ShadowMediaPlayer sound;

	@Test
	public void launch() throws Exception {
		BackendStub backend = BackendStub.startAll();
		try {
			String config = System.getProperty("config");
			if (config != null) {
				// Built from the app_key string resource, so the copy lands in the same folder the
				// app uses for a downloaded config.
				File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), ".brinetec/"
						+ RuntimeEnvironment.getApplication().getString(R.string.app_key) + "/MyeAppConfig.xml");
				target.getParentFile().mkdirs();
				Files.copy(new File(config).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			// The host's part for the app's background service: the app's bind gets the service's
			// own binder, and the service the app starts is created and started
			Application app = RuntimeEnvironment.getApplication();
			ServiceController<AppBackgroundService> service = Robolectric.buildService(AppBackgroundService.class);
			// Without this registration the app's bindService would get no binder. onBind(null)
			// hands over the service's own binder without a real bind intent.
			shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppBackgroundService.class), service.get().onBind(null));
			// Every media source reports a 4000 ms duration and no preparation delay, so the
			// startup sound can be prepared and started without real audio.
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
			ShadowMediaPlayer.setCreateListener((player, shadow) -> sound = shadow);
			Activity activity = Robolectric.buildActivity(MyeAppMainActivity.class).setup().get();
			// The launcher's setup may have started the service. The intent is null when it did
			// not, and the service is then left uncreated; startCommand passes flags 0 and start
			// id 1.
			Intent started = shadowOf(app).getNextStartedService();
			if (started != null) service.withIntent(started).create().startCommand(0, 1);
			// activity becomes null when next sees no new activity within its wait or the new one
			// finishes during create.
			for (int screens = 0; activity != null && screens < 10; screens++) {
				// a page's data loads run on their own threads
				for (int i = 0; i < 20 && activity.getIntent().hasExtra("stateid"); i++) {
					shadowOf(Looper.getMainLooper()).idle();
					Thread.sleep(100);
				}
				show(activity);
				// The first activity with a key is the first page, so the run ends here and the
				// backend is still stopped in finally.
				if (activity.getIntent().hasExtra("stateid")) {
					System.out.println("Startup sound: " + (sound == null ? "none" : sound.getState()));
					write(activity, new File(System.getProperty("user.dir"), "target/launch.png"));
					return;
				}
				activity = next(activity);
			}
			System.out.println("No page opened");
		} finally {
			backend.stop();
		}
	}

	/**
	 * Waits for the activity to start another one (its timers run on their own threads), then
	 * starts that one.
	 */
	private static Activity next(Activity activity) throws Exception {
		// Up to 100 × 100 ms = 10 s for a splash timer to fire. The looper is idled each round so
		// a start posted to the main thread takes effect.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				System.out.println("Started: " + intent.getComponent().getClassName()
						+ (intent.hasExtra("stateid") ? " stateid=" + intent.getStringExtra("stateid") : ""));
				@SuppressWarnings("unchecked")
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				// Only create runs first, so an activity that calls finish in onCreate is caught
				// before start and resume.
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
				// one that finishes as it is created is destroyed at once, as the host does
				if (controller.get().isFinishing()) {
					System.out.println("Closed at once: " + type.getSimpleName());
					controller.destroy();
					return null;
				}
				// the host gives the shown window the focus
				return controller.start().postCreate(null).resume().visible().windowFocusChanged(true).get();
			}
			Thread.sleep(100);
		}
		return null;
	}

	private static void show(Activity activity) {
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		texts(activity.getWindow().getDecorView());
	}

	private static void texts(View view) {
		// A hidden view is skipped together with all its children, so only what the screen shows
		// is printed.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void write(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// createBitmap throws if the decor view has zero width or height. The class runs in native
		// graphics mode so draw produces real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 is ignored by the compressor.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + file);
	}
}
