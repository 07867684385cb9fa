package com.brinetec.key73345482.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinetec.key73345482.AppTest;
import com.brinetec.key73345482.R;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.TimedNote;
import com.brinetec.key73345482.model.TouchDispatcher;
import com.brinetec.server.BackendStub;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Instant;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MessagingTest extends AppTest {

	/** Clicks the view, then opens the activity that click started. */
	static <T extends Activity> T follow(Activity from, View view, Class<T> type) {
		// A real touch would end the focus of the previous tap, so it is cleared before each
		// click.
		TouchDispatcher.clearFocus();
		view.performClick();
		return opened(from, type).get();
	}

	static ContactActivity thread() {
		return page(ContactActivity.class, "Messages");
	}

	static View row(ContactActivity activity, int position) {
		// getView with a null convertView builds a new row from the adapter's current data, not
		// the row on screen.
		ListView list = (ListView) activity.findViewById(R.id.list);
		return list.getAdapter().getView(position, null, list);
	}

	static void post(String query) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(BackendStub.URL + "/remoting/sendmsg_v2.php?" + query).openConnection();
		assertEquals(200, connection.getResponseCode());
		connection.disconnect();
	}

	ContactTabNewMsgActivity compose(ContactActivity thread, String subject, String body) {
		// The add button starts the composer, and the select button sends. The composer is
		// returned still open so the caller can check how it ends.
		ContactTabNewMsgActivity composer = follow(thread, thread.findViewById(R.id.buttonaddx), ContactTabNewMsgActivity.class);
		((TextView) composer.findViewById(R.id.inputtitle)).setText(subject);
		((TextView) composer.findViewById(R.id.input)).setText(body);
		composer.findViewById(R.id.buttonselect).performClick();
		return composer;
	}

	@Test
	public void sentMessageIsListedWithPseudoAndAvatarThenPagedByTen() throws Exception {
		Activity home = focused(FreeLayoutActivity.class, "home");
		waitFor(() -> text(home.getWindow().getDecorView(), "Messages") != null);
		ContactActivity thread = follow(home, text(home.getWindow().getDecorView(), "Messages"), ContactActivity.class);
		// Waits for the thread page's loading dialog to close before using its buttons.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

		ContactUserConfigActivity settings = follow(thread, thread.findViewById(R.id.buttonuser), ContactUserConfigActivity.class);
		((TextView) settings.findViewById(R.id.inputpseudo)).setText("Bob");
		// Choosing picture 5 and saving must finish the settings page. Reopening it must show the
		// saved picture, so the choice is stored.
		settings.findViewById(R.id.profilepic5).performClick();
		settings.findViewById(R.id.buttonselect).performClick();
		assertTrue(settings.isFinishing());
		settings = follow(thread, thread.findViewById(R.id.buttonuser), ContactUserConfigActivity.class);
		assertEquals(R.drawable.profilepic5, shadowOf(((ImageView) settings.findViewById(R.id.profilepic)).getDrawable()).getCreatedFromResId());

		ContactTabNewMsgActivity composer = compose(thread, "Hello", "First <b>message</b>");
		// The send is confirmed by an alert titled with request_sent. Pressing its button and
		// idling the looper lets the click handler finish the composer.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().equals(composer.getString(R.string.request_sent)));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(composer.isFinishing());

		thread.findViewById(R.id.buttonrefresh).performClick();
		waitFor(() -> thread.adapter.getCount() == 1);
		View row = row(thread, 0);
		assertEquals("Hello", text(row, R.id.listitemtitle));
		// The body's markup is stripped: "First <b>message</b>" is listed as "First message".
		assertEquals("First message", text(row, R.id.listitemtext));
		assertEquals("Bob", text(row, R.id.listitemfrom));
		assertEquals(R.drawable.profilepic5, shadowOf(((ImageView) row.findViewById(R.id.profilepic)).getDrawable()).getCreatedFromResId());

		// A reply opens the composer on "Re: " + its subject
		((ListView) thread.findViewById(R.id.list)).performItemClick(row, 0, 0);
		Activity reply = Robolectric.buildActivity(ContactTabNewMsgActivity.class, shadowOf(thread).getNextStartedActivity()).setup().get();
		assertEquals("Re: Hello", ((TextView) reply.findViewById(R.id.inputtitle)).getText().toString());

		// Ten more messages, n2 to n11, from another device, make 11 in all.
		for (int i = 2; i <= 11; i++) {
			post("appkey=73345482&state=Messages&public=1&deviceID=other&title=n" + i + "&msg=m" + i);
		}
		thread.findViewById(R.id.buttonrefresh).performClick();
		// The first page shows the ten newest, led by n11; the next page holds only the oldest,
		// "Hello"; previous returns to ten.
		waitFor(() -> thread.adapter.getCount() == 10 && thread.messages.get(0).title.equals("n11"));
		thread.findViewById(R.id.buttonnext).performClick();
		waitFor(() -> thread.adapter.getCount() == 1);
		assertEquals("Hello", text(row(thread, 0), R.id.listitemtitle));
		thread.findViewById(R.id.buttonprev).performClick();
		waitFor(() -> thread.adapter.getCount() == 10);
	}

	@Test
	public void emptySubjectOrBodyStopsTheSend() throws Exception {
		ContactActivity thread = thread();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Cases with an empty subject and an empty body in turn; each must raise the
		// missing_fields alert.
		for (String[] fields : new String[][] { { "", "body" }, { "subject", "" } }) {
			ContactTabNewMsgActivity composer = compose(thread, fields[0], fields[1]);
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(composer.getString(R.string.missing_fields), shadowOf(alert).getTitle().toString());
			alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(!composer.isFinishing());
			// A null progress dialog shows the send never started, and the composer stays open
			// after the alert is dismissed.
			assertEquals(null, composer.progressDialog);
		}
		thread.findViewById(R.id.buttonrefresh).performClick();
		// Neither rejected message reached the server, so the refreshed list is empty.
		waitFor(() -> !thread.progressDialog.isShowing());
		assertEquals(0, thread.adapter.getCount());
	}

	@Test
	public void messageTimesShowTheServersClockInSummerAndWinter() throws Exception {
		// The default zone is changed for the whole JVM, so it is restored in finally to keep
		// later tests unaffected.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			ContactActivity thread = thread();
			waitFor(() -> !thread.progressDialog.isShowing());
			for (String day : new String[] { "2026-01-15", "2026-07-15" }) {
				TimedNote note = new TimedNote();
				note.title = "Hi";
				note.author = "";
				note.source = "";
				// 14:30 UTC is 09:30 in New York in January and 10:30 in July. The row must show
				// 14:30 both times, so the device's zone and daylight saving do not shift it.
				note.date = Date.from(Instant.parse(day + "T14:30:00Z"));
				thread.messages.clear();
				thread.messages.add(note);
				assertEquals("14:30", text(row(thread, 0), R.id.listitemtime));
			}
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void unreachableServerClosesTheLoadingDialog() throws Exception {
		// Port 1 on the local host has no listener, so the load fails at once. The change is made
		// to the shared global state, which the next test's start resets.
		AppUtils.initGlobalState(Robolectric.buildActivity(Activity.class).setup().get()).getAppData().servers.get(0).url = "http://127.0.0.1:1";
		ContactActivity thread = thread();
		waitFor(() -> !thread.progressDialog.isShowing());
		assertEquals(0, thread.adapter.getCount());
	}

	@Test
	public void noNetworkShowsTheAlertAndLoadsNothing() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app treat the device as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ContactActivity thread = thread();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(thread.getString(R.string.conn_warning), shadowOf(alert).getTitle().toString());
		// no load was started
		assertEquals(null, thread.progressDialog);
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the no-network alert closes the thread page.
		assertTrue(thread.isFinishing());
	}
}
