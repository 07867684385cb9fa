package com.brinetec.key73345482;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetec.key73345482.activities.FreeLayoutActivity;
import com.brinetec.key73345482.editor.ConfigParser;
import com.brinetec.key73345482.model.AppData;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.ScaledContainer;
import com.brinetec.key73345482.model.Screen2;
import com.brinetec.server.BackendStub;
import com.brinetec.server.BackgroundEndpoints;

import java.io.ByteArrayInputStream;
import java.util.Map;

import org.acra.ACRA;
import org.acra.ReportField;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

	/**
	 * The activity the given one starts, once its splash timer has run.
	 */
	static Intent nextStarted(Activity activity) throws InterruptedException {
		// Waits up to 100 × 100 ms = 10 s, idling the main looper each round, and returns null if
		// no activity was started in that time.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) return intent;
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	public void splashesThenFirstPage() throws Exception {
		// setup runs create, start and resume, so the splash picture must already be set by then.
		Activity splash = Robolectric.buildActivity(MyeAppMainActivity.class).setup().get();
		assertNotNull(((ImageView) splash.findViewById(R.id.welcomepicture)).getDrawable());

		// The first splash hands over to the second one only after its timer, hence the wait in
		// nextStarted.
		Intent second = nextStarted(splash);
		assertEquals(MyeAppMainActivitySecondSplash.class.getName(), second.getComponent().getClassName());
		Activity splash2 = Robolectric.buildActivity(MyeAppMainActivitySecondSplash.class, second).setup().get();
		assertEquals("Welcome to the sample app", ((TextView) splash2.findViewById(R.id.welcometext)).getText().toString());

		Intent page = nextStarted(splash2);
		assertEquals(FreeLayoutActivity.class.getName(), page.getComponent().getClassName());
		// The first page is opened with its key, "home" in the sample config, in the stateid
		// extra.
		assertEquals("home", page.getStringExtra("stateid"));
	}

	@Test
	public void crashReportReachesTheServerWithItsStackTraceAndCustomData() throws Exception {
		ACRA.getConfig().setFormUri(BackendStub.URL + "/remoting/androidacracrashreport.php");
		// ACRA's BUILD collector can't read the instance field Robolectric adds to Build, and stops
		// collecting there: the report here holds the fields that the host lets it collect
		ACRA.getConfig().setCustomReportContent(new ReportField[] { ReportField.STACK_TRACE, ReportField.CUSTOM_DATA });
		// reports of earlier tests' background work may come too. The host's clock stands still, so
		// ACRA stores every report under one file name, and one raised at the same time takes the
		// place of this one: it is raised again each second until it comes
		for (int i = 0; i < 10 && crashReport("IllegalStateException: broken on purpose") == null; i++) {
			ACRA.getErrorReporter().handleException(new IllegalStateException("broken on purpose"));
			for (int j = 0; j < 40 && crashReport("IllegalStateException: broken on purpose") == null; j++)
				Thread.sleep(25);
		}
		// The custom data must name packageBuildDate, which the app adds to every report.
		assertTrue(crashReport("IllegalStateException: broken on purpose").get("CUSTOM_DATA").contains("packageBuildDate"));
	}

	static Map<String, String> crashReport(String stackTrace) {
		// The scan holds the list's monitor because the server's threads add reports while the
		// test reads. String.valueOf turns a missing STACK_TRACE into "null", so such reports are
		// skipped instead of throwing.
		synchronized (BackgroundEndpoints.crashReports) {
			for (Map<String, String> report : BackgroundEndpoints.crashReports)
				if (String.valueOf(report.get("STACK_TRACE")).contains(stackTrace)) return report;
		}
		return null;
	}

	@Test
	public void noSecondSplashWithoutWelcomeText() throws Exception {
		// An empty welcome text with a single free-layout screen: the launcher must go straight to
		// that page, keyed by the screen's title "start".
		downloadedConfig("<MyeAppConfig version=\"2\"><welcome text=\"\"/><states>"
				+ "<Screen2 title=\"start\" type=\"STATE_FREE_LAYOUT\"/></states></MyeAppConfig>");
		Activity splash = Robolectric.buildActivity(MyeAppMainActivity.class).setup().get();
		Intent page = nextStarted(splash);
		assertEquals(FreeLayoutActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("start", page.getStringExtra("stateid"));
	}

	@Test
	public void downloadedConfigWinsUnlessOlder() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		downloadedConfig("<MyeAppConfig version=\"0\"><welcome text=\"old\"/></MyeAppConfig>");
		// The version 0 file is ignored and the bundled sample's welcome text stays.
		assertEquals("Welcome to the sample app", AppUtils.initGlobalState(activity).getAppData().welcome.text);

		// Without this, initGlobalState would return the state built by the first call and never
		// read the new file.
		AppUtils.resetInitialized();
		downloadedConfig("<MyeAppConfig version=\"1\"><welcome text=\"same\"/></MyeAppConfig>");
		// The version 1 file is taken, so its welcome text replaces the bundled one.
		assertEquals("same", AppUtils.initGlobalState(activity).getAppData().welcome.text);
	}

	@Test
	public void pageFoundByKey() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppData data = AppUtils.initGlobalState(activity).getAppData();
		Screen2 home = (Screen2) data.loadPageByKey(activity, "home");
		assertTrue(home.content instanceof ScaledContainer);
		// An unknown key gives null rather than throwing.
		assertNull(data.loadPageByKey(activity, "nowhere"));
	}

	@Test
	public void parseFillsDefaults() {
		// An empty root element still gives a complete model: empty strings for missing text,
		// non-null colours, and one server entry.
		AppData data = new ConfigParser(new ByteArrayInputStream("<MyeAppConfig/>".getBytes())).parse();
		assertEquals("", data.theme.linkStyle.target);
		assertEquals("", data.settings.startup.sound);
		assertNotNull(data.welcome.textShadowColor);
		assertNotNull(data.theme.dockStyle.separatorColor);
		assertEquals(1, data.servers.size());
		// Even a null stream yields a model instead of an exception.
		assertNotNull(new ConfigParser(null).parse());
	}
}
