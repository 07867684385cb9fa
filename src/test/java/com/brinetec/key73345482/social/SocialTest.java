/*
 * Robolectric tests drive the "social" page of FreeLayoutActivity through its share dialog, its
 * Facebook and Twitter posts, its PayPal buy link, its banner ad and its config error popups.
 * Helpers walk the window's view tree to tap a text or gather texts, and use the dialog and
 * activity records that Robolectric shadows keep. Facebook posts and tweets are checked through
 * the records that ap.posted and TwitterEndpoints.statuses keep. PayPalActivity answers every
 * payment as failed until answerPaid(true), and that flag is static, so it is reset after each
 * test.
 */
package com.brinetec.key73345482.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brinetec.key73345482.AppTest;
import com.brinetec.key73345482.R;
import com.brinetec.key73345482.activities.FreeLayoutActivity;
import com.brinetec.key73345482.model.AdPreferences;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.TouchDispatcher;
import com.brinetec.key73345482.social.facebook.FacebookActivity;
import com.brinetec.key73345482.social.twitter.TwitterActivity;
import com.brinetec.server.TwitterEndpoints;
import com.facebook.ap;
import com.google.android.gms.ads.AdView;
import com.paypal.android.MEP.PayPalActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SocialTest extends AppTest {

	static final String LINK = "http://www.example.com/sample-app?from=share&lang=en";

	/**
	 * The paid flag is static in PayPalActivity, so a test that sets it true would make every
	 * later test's payment succeed. Resetting it here keeps the failed answer as the default.
	 */
	@After
	public void unpaid() {
		PayPalActivity.answerPaid(false);
	}

	/** Taps the text on the page or dialog, and gives the activity that tap started, if any. */
	static Intent tap(Activity activity, View root, String text) {
		TouchDispatcher.clearFocus();
		text(root, text).performClick();
		return started(activity);
	}

	/**
	 * Walks the tree depth-first, parent before children, so texts come out in layout order.
	 * Buttons are skipped because Button extends TextView and would otherwise add the dialog's
	 * button labels.
	 */
	static void texts(View view, List<String> out) {
		if (view instanceof TextView && !(view instanceof Button)) out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
		}
	}

	/**
	 * For the share dialog this gives the title, then each target: "Share", "Facebook", "Twitter",
	 * "Email", "More options".
	 */
	static List<String> texts(Dialog dialog) {
		List<String> out = new ArrayList<String>();
		texts(dialog.getWindow().getDecorView(), out);
		return out;
	}

	/** The share dialog of the sample's share page, tapped on a target: the activity it started. */
	static Intent shareTo(String target) {
		Activity page = page(FreeLayoutActivity.class, "social");
		tap(page, page.getWindow().getDecorView(), "Share this app");
		return tap(page, ShadowDialog.getLatestDialog().getWindow().getDecorView(), target);
	}

	/**
	 * The posted alert shows up only after the activity's background work ends, so this polls for
	 * it. String.valueOf turns a null message into "null" instead of throwing, and the loop keeps
	 * waiting.
	 */
	static AlertDialog waitForAlert(String message) throws InterruptedException {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Counts AdViews whose own visibility is VISIBLE; a visible AdView inside a hidden parent
	 * still counts.
	 */
	static int adViews(View view) {
		int count = view instanceof AdView && view.getVisibility() == View.VISIBLE ? 1 : 0;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) count += adViews(((ViewGroup) view).getChildAt(i));
		}
		return count;
	}

	@Test
	public void shareDialogListsTheSetTargetsAndEmailSendsSubjectAndLink() {
		Activity page = page(FreeLayoutActivity.class, "social");
		tap(page, page.getWindow().getDecorView(), "Share this app");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(Arrays.asList("Share", "Facebook", "Twitter", "Email", "More options"), texts(dialog));

		Intent mail = tap(page, dialog.getWindow().getDecorView(), "Email");
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		// The composer gets the whole body, the link's own query included
		String[] query = mail.getDataString().substring("mailto:?".length()).split("&");
		assertEquals(2, query.length);
		assertEquals("subject=The sample app", Uri.decode(query[0]));
		assertEquals("body=Have a look at this app\n\n" + LINK, Uri.decode(query[1]));
		// Picking Email leaves the share dialog open.
		assertTrue(dialog.isShowing());
	}

	@Test
	public void facebookPostIsMadeAndTheSuccessDialogShows() throws Exception {
		Intent intent = shareTo("Facebook");
		FacebookActivity facebook = Robolectric.buildActivity(FacebookActivity.class, intent).setup().get();
		AlertDialog done = waitForAlert(facebook.getString(R.string.mmdsoc_published_on_fb));

		// The ap record is static and nothing shown clears it, so posts from earlier tests may be
		// in it; the newest one is checked.
		List<Bundle> feed = ap.posted("me/feed");
		Bundle post = feed.get(feed.size() - 1);
		assertEquals("MyeApp", post.getString("name"));
		assertEquals("The sample app", post.getString("description"));
		assertEquals("Have a look at this app", post.getString("message"));
		assertEquals(LINK, post.getString("link"));
		// The click posts its work to the main looper, and idling runs it before the test checks
		// that the activity is finishing.
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(facebook.isFinishing());
	}

	@Test
	public void twitterWithAStoredTokenPostsTheTweet() throws Exception {
		// The test stores the oauth token and secret in the default preferences before the
		// activity starts, so the activity can tweet at once.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("oauth_token", "token").putString("oauth_token_secret", "secret").commit();
		Intent intent = shareTo("Twitter");
		TwitterActivity twitter = Robolectric.buildActivity(TwitterActivity.class, intent).setup().get();
		AlertDialog sent = waitForAlert(twitter.getString(R.string.mmdsoc_tweet_sent));

		List<String> statuses = TwitterEndpoints.statuses();
		// The expected tweet is the subject, a space, then the link; the last status is checked
		// because earlier tests may have added more.
		assertEquals("The sample app " + LINK, statuses.get(statuses.size() - 1));
		sent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(twitter.isFinishing());
	}

	/** The payment screen opened by the sample's buy link, answered back to the page. */
	static void pay(Activity page) {
		Intent checkout = tap(page, page.getWindow().getDecorView(), "Buy the sample item (1.99 USD)");
		Activity paypal = Robolectric.buildActivity(PayPalActivity.class, checkout).setup().get();
		shadowOf(page).receiveResult(checkout, shadowOf(paypal).getResultCode(), shadowOf(paypal).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void unpaidShowsTheErrorAndPaidRunsTheSuccessAction() {
		Activity page = page(FreeLayoutActivity.class, "social");
		// With paid false the answer is code 2 with "The payment of 1.99 USD was not made.", built
		// from the amount and currency extras of the checkout intent.
		pay(page);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(page.getString(R.string.paypalpaymenterror), shadowOf(error).getTitle().toString());
		assertEquals("The payment of 1.99 USD was not made.", shadowOf(error).getMessage().toString());

		PayPalActivity.answerPaid(true);
		pay(page);
		// A paid result makes the page start FreeLayoutActivity on its "home" state.
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(FreeLayoutActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("home", next.getStringExtra("stateid"));
	}

	@Test
	public void bannerShownOnlyWhenThePreferenceAndThePageAllow() {
		AdPreferences.setShowBannerAds(RuntimeEnvironment.getApplication(), false);
		assertEquals(0, adViews(page(FreeLayoutActivity.class, "social").getWindow().getDecorView()));
		AdPreferences.setShowBannerAds(RuntimeEnvironment.getApplication(), true);
		assertEquals(1, adViews(page(FreeLayoutActivity.class, "social").getWindow().getDecorView()));
		// The preference alone is not enough: with it on, the home page still shows no banner.
		assertEquals(0, adViews(page(FreeLayoutActivity.class, "home").getWindow().getDecorView()));
	}

	@Test
	public void emptySubjectOrBareLinkShowsTheNoContentPopup() {
		Activity page = page(FreeLayoutActivity.class, "social");
		for (String share : new String[] { "share:|" + LINK + "|intro", "share:Subject|http://|intro" }) {
			AppUtils.initGlobalState(page).getConfigHolder().navigateTo(page, share, null);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(Arrays.asList(page.getString(R.string.mmdsoc_no_content_to_share)), texts(dialog));
			// The popup is dismissed before the next action runs.
			dialog.dismiss();
		}
	}

	@Test
	public void badPriceShowsThePaymentConfigError() {
		Activity page = page(FreeLayoutActivity.class, "social");
		// The price field here is "1,99" with a comma. It must bring up the payment config error
		// and start no activity.
		AppUtils.initGlobalState(page).getConfigHolder().navigateTo(page, "payment:1||a|b|Shop|USD|1,99|Item|1|||", null);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(error);
		assertEquals(page.getString(R.string.paymentconfigerror), shadowOf(error).getTitle().toString());
		assertNull(shadowOf(page).getNextStartedActivity());
	}
}
