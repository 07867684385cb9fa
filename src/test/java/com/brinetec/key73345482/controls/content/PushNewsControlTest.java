package com.brinetec.key73345482.controls.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brinetec.key73345482.AppTest;
import com.brinetec.key73345482.R;
import com.brinetec.key73345482.activities.FreeLayoutActivity;
import com.brinetec.key73345482.activities.PushNewsActivity;
import com.brinetec.key73345482.model.PushNews;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushNewsControlTest extends AppTest {

	static String news(String id) {
		return "success{\"status\":\"show\",\"id\":\"" + id + "\",\"title\":\"Sale " + id + "\",\"message\":\"All at half price\",\"url\":\"\"}";
	}

	static Activity shown(Activity home, String id) {
		PushNews.showPushNews(news(id), home);
		Intent intent = shadowOf(home).getNextStartedActivity();
		if (intent == null) return null;
		assertEquals(PushNewsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(PushNewsActivity.class, intent).setup().get();
	}

	@Test
	public void hideClosesAndDeleteDismissesForGood() {
		Activity home = page(FreeLayoutActivity.class, "home");

		Activity page = shown(home, "n1");
		assertNotNull(text(page.getWindow().getDecorView(), "Sale n1"));
		page.findViewById(R.id.hidebutton).performClick();
		assertTrue(page.isFinishing());
		page = shown(home, "n1");
		assertNotNull(page);

		page.findViewById(R.id.deletebutton).performClick();
		assertTrue(page.isFinishing());
		assertNull(shown(home, "n1"));
		assertNotNull(shown(home, "n2"));
	}
}
