/*
 * Registers one event with the messaging endpoint, then opens the Events free-layout page once its
 * content is visible. It checks that the gallery shows the event's title and description, hides
 * the website button when the website is empty, and dials the event's phone number from its phone
 * button.
 */
package com.brinetec.key73345482.controls.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brinetec.key73345482.AppTest;
import com.brinetec.key73345482.R;
import com.brinetec.key73345482.activities.FreeLayoutActivity;
import com.brinetec.server.MessagingEndpoints;

import org.junit.Test;

public class EventsControlTest extends AppTest {

	@Test
	public void eventsFromTheServerShowAndThePhoneButtonDials() throws Exception {
		// Arguments after the key alternate between a field name and its value. The empty website
		// is what hides that button below, and phonenumber is the number the dial intent's tel:
		// URI must carry.
		MessagingEndpoints.addEvent("73345482", "title", "Concert", "hotpoint", "<b>Tonight</b>",
				"description", "Live music in the park", "icon", "", "startdate", 1765000000L, "enddate", 1765000000L,
				"starttime", 1200, "endtime", 1320, "address", "1 Sample Street", "website", "", "phonenumber", "+15550100");
		Activity page = page(FreeLayoutActivity.class, "Events");
		waitFor(() -> page.findViewById(R.id.content).getVisibility() == View.VISIBLE);

		View gallery = page.findViewById(R.id.gallery);
		assertNotNull(text(gallery, "Concert"));
		assertNotNull(text(gallery, "Live music in the park"));
		// No website: its button is hidden
		assertEquals(View.GONE, gallery.findViewById(R.id.website).getVisibility());

		gallery.findViewById(R.id.phone).performClick();
		// Robolectric records started activities instead of running them, so the click's dial
		// intent is read back here.
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+15550100", dial.getDataString());
	}
}
