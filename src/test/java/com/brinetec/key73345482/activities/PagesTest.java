package com.brinetec.key73345482.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.brinetec.key73345482.AppTest;
import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.MMDCompoundWebView;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.ConfigHolder;
import com.brinetec.key73345482.model.SessionTracker;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The pages of the sample config, opened by the navigator, with the server stand-in
 * serving the feeds.
 */
public class PagesTest extends AppTest {

	/**
	 * Plain activity used as the caller for the navigator; built fresh for each test.
	 */
	Activity from;
	ConfigHolder navigator;

	/**
	 * JUnit runs AppTest.start before this method, so the global state read here is already built
	 * from the sample config.
	 */
	@Before
	public void startFrom() {
		from = Robolectric.buildActivity(Activity.class).setup().get();
		navigator = AppUtils.initGlobalState(from).getConfigHolder();
	}

	static void tap(ListView list, int position) {
		// The position is passed as both position and row id; the row is a freshly built one.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void tableShowsItsCells() {
		navigator.navigateTo(from, "state:Table", null);
		TableEntriesActivity table = opened(from, TableEntriesActivity.class).get();
		assertEquals("Opening hours", text(table.getWindow().getDecorView(), R.id.statetitle));
		// The row at index 1 has three cells, the first and last holding "Mon-Fri" and "19:00".
		TableRow row = (TableRow) ((TableLayout) table.findViewById(R.id.table)).getChildAt(1);
		assertEquals(3, row.getChildCount());
		assertEquals("Mon-Fri", ((TextView) row.getChildAt(0)).getText().toString());
		assertEquals("19:00", ((TextView) row.getChildAt(2)).getText().toString());
	}

	@Test
	public void selectItemTapRunsItsAction() {
		navigator.navigateTo(from, "state:Pages", null);
		SelectItemActivity select = opened(from, SelectItemActivity.class).get();
		ListView list = (ListView) select.findViewById(R.id.list);
		assertEquals("Blog", text(list.getAdapter().getView(2, null, list), R.id.listitemtitle));
		tap(list, 0);
		assertEquals("Table", opened(select, TableEntriesActivity.class).get().getIntent().getStringExtra("stateid"));
		assertEquals("home", headerTap(select, R.id.leftimg));
		assertEquals("Phonebook", headerTap(select, R.id.rightimg));
	}

	@Test
	public void listOfAConfigWithoutThemeGetsThePlainDivider() throws Exception {
		// Reset first because the @Before method has already loaded the sample config; the
		// downloaded one is read on the next access.
		AppUtils.reset();
		downloadedConfig("<MyeAppConfig version=\"2\"><states><ListStateItem title=\"Plain\" type=\"STATE_SELECT_ITEM\">"
				+ "<ShareInfo title=\"One\" url=\"\" imageUrl=\"state:Plain\" /></ListStateItem></states></MyeAppConfig>");
		ListView list = (ListView) page(SelectItemActivity.class, "Plain").findViewById(R.id.list);
		// A config without a theme must still give the list a ShapeDrawable divider.
		assertTrue(list.getDivider() instanceof ShapeDrawable);
	}

	/** The page that a tap on the header image opens */
	static String headerTap(Activity page, int image) {
		page.findViewById(image).performClick();
		// Throws a NullPointerException if the tap started nothing.
		return started(page).getStringExtra("stateid");
	}

	@Test
	public void rssListThenArticleThenCachedFeedOffline() throws Exception {
		navigator.navigateTo(from, "state:News", null);
		// peek leaves the intent in the queue for opened, and keeps it so the same page can be
		// built again later.
		Intent page = shadowOf(from).peekNextStartedActivity();
		RSSStreamActivity stream = opened(from, RSSStreamActivity.class).windowFocusChanged(true).get();
		ListView list = (ListView) stream.findViewById(R.id.list);
		// The feed loads in the background; up to 100 × 50 ms is allowed for the adapter to be
		// set.
		for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Sample news", text(stream.getWindow().getDecorView(), R.id.statetitle));
		assertEquals("The new season opens", text(list.getAdapter().getView(0, null, list), R.id.listitemtitle));
		assertEquals("Opening hours change", text(list.getAdapter().getView(1, null, list), R.id.listitemtitle));

		assertEquals("Pages", headerTap(stream, R.id.leftimg));
		assertEquals("Blog", headerTap(stream, R.id.rightimg));

		// Left while it loads (the tasks' queue held up), the list loads again on return
		CountDownLatch held = new CountDownLatch(1);
		// The latch task blocks the serial executor, so a load queued behind it cannot run before
		// pause and stop. countDown releases it only after the page is stopped.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { held.await(); } catch (InterruptedException e) { } });
		ActivityController<RSSStreamActivity> left = Robolectric.buildActivity(RSSStreamActivity.class, page).setup().windowFocusChanged(true);
		left.pause().stop();
		held.countDown();
		left.restart().start().resume().windowFocusChanged(true);
		ListView reloaded = (ListView) left.get().findViewById(R.id.list);
		waitFor(() -> reloaded.getAdapter() != null && reloaded.getAdapter().getCount() == 2);

		// Taps the first item of the original page's list; its started intent is still queued on
		// that activity.
		tap(list, 0);
		ActivityController<RSSStreamPageActivity> opened = opened(stream, RSSStreamPageActivity.class);
		// Turned, the article shows its text again
		opened.recreate();
		RSSStreamPageActivity article = opened.get();
		assertEquals("Pages", headerTap(article, R.id.leftimg));
		assertEquals("Blog", headerTap(article, R.id.rightimg));
		String html = shadowOf(((MMDCompoundWebView) article.findViewById(R.id.webview)).getWebView())
				.getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("Tickets are on sale now."));
		assertTrue(html, html.contains("http://127.0.0.1:18080/news/season'>Read more</a>"));

		// The network is turned off, and a new page must list the two feed items from its cache at
		// once, with no wait.
		shadowOf((ConnectivityManager) from.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		RSSStreamActivity offline = Robolectric.buildActivity(RSSStreamActivity.class, page).setup().windowFocusChanged(true).get();
		ListView cached = (ListView) offline.findViewById(R.id.list);
		assertEquals(2, cached.getAdapter().getCount());
		assertEquals("Opening hours change", text(cached.getAdapter().getView(1, null, cached), R.id.listitemtitle));
	}

	@Test
	public void pagesWithoutAControlCloseAndAreDestroyedCleanly() throws Exception {
		AppUtils.reset();
		// Each page kind has no control in this config, so it must finish during create, and
		// destroying it afterwards must not throw.
		downloadedConfig("<MyeAppConfig version=\"2\"><states><DefaultScreen title=\"L\" type=\"STATE_DYNAMIC_LIST\" />"
				+ "<Screen2 title=\"F\" type=\"STATE_FREE_LAYOUT\" /><TemplateState title=\"P\" type=\"STATE_PUSH_NEWS\" />"
				+ "<TitledScreenState title=\"__interstitial__\" type=\"STATE_INTERSTITIAL\" /></states></MyeAppConfig>");
		Class<?>[] pages = { DynamicListActivity.class, FreeLayoutActivity.class, PushNewsActivity.class };
		for (int i = 0; i < pages.length; i++) {
			ActivityController<? extends Activity> page = Robolectric.buildActivity((Class<? extends Activity>) pages[i],
					new Intent(from, pages[i]).putExtra("stateid", "LFP".substring(i, i + 1))).create();
			assertTrue(page.get().isFinishing());
			page.destroy();
		}
		// The interstitial must go through pause, stop and destroy without error.
		open(InterstitialActivity.class, "__interstitial__").pause().stop().destroy();
	}

	@Test
	public void phonebookListsSortedAndDetailDials() {
		navigator.navigateTo(from, "state:Phonebook", null);
		PhonebookActivity phonebook = opened(from, PhonebookActivity.class).get();
		ListView list = (ListView) phonebook.findViewById(R.id.list);
		// Entries are shown "Last, First" and sorted by last name, then by first name.
		assertEquals("Adams, Carol", text(list.getAdapter().getView(0, null, list), R.id.name));
		assertEquals("Smith, Ann", text(list.getAdapter().getView(1, null, list), R.id.name));
		assertEquals("Smith, Bob", text(list.getAdapter().getView(2, null, list), R.id.name));

		tap(list, 1);
		PhonebookDetailActivity detail = opened(phonebook, PhonebookDetailActivity.class).get();
		assertEquals("Ann Smith", text(detail.getWindow().getDecorView(), R.id.fullname));
		detail.findViewById(R.id.mobilephonepic).performClick();
		// The mobile and other phone pictures each start a dial intent with that contact's number.
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+15550103", dial.getDataString());
		detail.findViewById(R.id.otherphonepic).performClick();
		assertEquals("tel:+15550104", shadowOf(detail).getNextStartedActivity().getDataString());
	}

	@Test
	public void interstitialShowsOncePerDayNotTwice() {
		// Opening the main screen starts home, and home starts the interstitial on the first
		// session of the day.
		navigator.showMainScreen(from);
		FreeLayoutActivity home = opened(from, FreeLayoutActivity.class).get();
		InterstitialActivity interstitial = opened(home, InterstitialActivity.class).get();
		assertTrue(texts(interstitial.getWindow().getDecorView()).contains("Today: read our news"));

		// the app is left, and started again the same day
		SessionTracker.endSession();
		Activity again = Robolectric.buildActivity(Activity.class).setup().get();
		navigator.showMainScreen(again);
		home = opened(again, FreeLayoutActivity.class).get();
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	static String texts(View view) {
		// Joins every TextView's text in tree order, one per line; Buttons count too because they
		// extend TextView.
		String all = view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all += texts(((ViewGroup) view).getChildAt(i));
		}
		return all;
	}

	@Test
	public void actionDialogsAskThenCallOrSendAndTheMenuOffersTheScreenshot() throws Exception {
		// A call action first asks in a dialog, and nothing starts until its positive button is
		// pressed.
		navigator.navigateTo(from, "state:Call", null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertNull(shadowOf(from).getNextStartedActivity());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+15550100", call.getDataString());

		// The value after "sms:" is the number, then "|", then the message text; confirming sends
		// it through SmsManager.
		navigator.navigateTo(from, "sms:+15550199|See you", null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("+15550199", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("See you", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		// An SMS that can't go tells so
		navigator.navigateTo(from, "sms:|See you", null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(from.getString(R.string.request_could_not_be_sent), ShadowToast.getTextOfLatestToast());
		// An action without its kind names no page
		assertNull(AppUtils.initGlobalState(from).getAppData().loadPageByUrl(from, "home"));

		// The menu key is handled, returning true, and the menu's first entry is "Send
		// screenshot".
		assertTrue(navigator.handleMenuKey(KeyEvent.KEYCODE_MENU, null, from, null));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Send screenshot", menu.getListView().getAdapter().getItem(0).toString());
	}
}
