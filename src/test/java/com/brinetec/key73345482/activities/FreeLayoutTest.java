package com.brinetec.key73345482.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinetec.key73345482.AppTest;
import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.MMDImageView;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.TouchDispatcher;
import com.brinetec.server.DataEndpoints;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.junit.Test;

/**
 * The free-layout page of the sample config: the first page (its data from the server
 * stand-in), its dock, header buttons and links, back, the cascade close.
 */
public class FreeLayoutTest extends AppTest {

	/** The first page, once its data has come and its content is shown */
	static FreeLayoutActivity home() throws InterruptedException {
		// focused gives the window focus, which starts the data load; the wait ends when the
		// page's content text shows.
		FreeLayoutActivity home = focused(FreeLayoutActivity.class, "home");
		waitFor(() -> shows(home, "A sample app built from its config"));
		return home;
	}

	/**
	 * Pre-order walk that collects every matching view, the root included, in tree order, so the
	 * results follow the layout's child order.
	 */
	static List<View> views(View root, Predicate<View> which) {
		List<View> found = new ArrayList<View>();
		if (which.test(root)) found.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(views(((ViewGroup) root).getChildAt(i), which));
		return found;
	}

	static List<View> shown(FreeLayoutActivity page, String text) {
		// isShown also requires every ancestor to be visible, so text inside a hidden container is
		// not matched.
		return views(page.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
				&& ((TextView) v).getText().toString().equals(text));
	}

	static boolean shows(FreeLayoutActivity page, String text) {
		return !shown(page, text).isEmpty();
	}

	/** A tap on the text's control; a real touch ends the previous tap's focus. */
	static void tap(FreeLayoutActivity page, String text) {
		// Clears the focus left by an earlier tap; without this a second tap in one test could be
		// ignored.
		TouchDispatcher.clearFocus();
		// get(0) throws IndexOutOfBoundsException when no visible view carries that text.
		shown(page, text).get(0).performClick();
	}

	static List<View> tabs(FreeLayoutActivity page) {
		return views(page.getWindow().getDecorView(), v -> v.getId() == R.id.dockItem);
	}

	@Test
	public void firstPageShowsItsPartsAndItsTabAndButtonOpenPages() throws Exception {
		FreeLayoutActivity home = home();
		assertEquals("Sample app", ((TextView) home.findViewById(R.id.headertext)).getText().toString());
		assertTrue(shows(home, "Tabs: the first"));
		assertTrue(shows(home, "Rounded: to the events"));
		// Exactly two pictures: the first is drawn at once, and the second only after its load
		// completes, hence the wait.
		List<View> pictures = views(home.getWindow().getDecorView(), v -> v instanceof MMDImageView);
		assertEquals(2, pictures.size());
		assertNotNull(((MMDImageView) pictures.get(0)).getDrawable());
		waitFor(() -> ((MMDImageView) pictures.get(1)).getDrawable() != null);

		// The second dock tab opens the page keyed "Data", and the right header image opens
		// "Pages".
		tabs(home).get(1).performClick();
		assertEquals("Data", opened(home, FreeLayoutActivity.class).get().getIntent().getStringExtra("stateid"));
		home.findViewById(R.id.rightimg).performClick();
		assertEquals("Pages", opened(home, SelectItemActivity.class).get().getIntent().getStringExtra("stateid"));
	}

	@Test
	public void pageKeyNotInTheConfigOpensNothing() throws Exception {
		FreeLayoutActivity home = home();
		// Both an unknown "state:" key and an unknown bare value must start no activity.
		AppUtils.initGlobalState(home).getConfigHolder().navigateTo(home, "state:nowhere", home);
		AppUtils.initGlobalState(home).getConfigHolder().navigateTo(home, "nowhere", home);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void backPlaysTheBackTransitionAndFinishes() throws Exception {
		FreeLayoutActivity home = home();
		tap(home, "Data");
		FreeLayoutActivity data = opened(home, FreeLayoutActivity.class).get();
		// The page opened by a tap plays the zoom-in transition on entry.
		assertEquals(R.anim.zoomenter, shadowOf(data).getPendingTransitionEnterAnimationResourceId());

		data.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(data.isFinishing());
		// The host's part: the finished page's result is passed back to home, which then plays the
		// zoom-out and stays open.
		shadowOf(home).receiveResult(data.getIntent(), shadowOf(data).getResultCode(), null);
		assertEquals(R.anim.zoomexit, shadowOf(home).getPendingTransitionExitAnimationResourceId());
		assertFalse(home.isFinishing());
	}

	@Test
	public void resultCodeOneCascadesTheClose() throws Exception {
		FreeLayoutActivity home = home();
		tap(home, "Events");
		Intent events = shadowOf(home).getNextStartedActivity();
		// Result code 1 from the child makes home finish too and pass 1 up to its own caller, so
		// the whole stack closes.
		shadowOf(home).receiveResult(events, 1, null);
		assertTrue(home.isFinishing());
		assertEquals(1, shadowOf(home).getResultCode());
	}

	@Test
	public void tableOfFixedCellsShowsThemSideBySide() throws Exception {
		// Two label cells, each in its own FormContainer, inside a BoxContainer; the test checks
		// that they are laid out in one row.
		downloadedConfig("<MyeAppConfig version=\"2\"><states><Screen2 title=\"T\" type=\"STATE_FREE_LAYOUT\"><ScaledContainer>"
				+ "<HeaderModel title=\"T\" visible=\"true\" /><ToggleControl /><FormContainer><BoxContainer><FormContainer>"
				+ "<FormContainer><LabelControl text=\"First\" visible=\"true\" /></FormContainer>"
				+ "<FormContainer><LabelControl text=\"Second\" visible=\"true\" /></FormContainer>"
				+ "</FormContainer></BoxContainer></FormContainer></ScaledContainer></Screen2></states></MyeAppConfig>");
		FreeLayoutActivity page = page(FreeLayoutActivity.class, "T");
		View first = shown(page, "First").get(0), second = shown(page, "Second").get(0);
		int[] at = new int[2];
		second.getLocationOnScreen(at);
		int secondX = at[0];
		first.getLocationOnScreen(at);
		assertTrue(first.getWidth() > 0 && first.getHeight() > 0);
		// The second cell's left edge must be at or beyond the first cell's right edge, and the
		// first must have a non-zero size.
		assertTrue(secondX >= at[0] + first.getWidth());
	}

	@Test
	public void dockMarksTheSelectedTab() {
		// The "Media" page's dock has four tabs, and only the third, index 2, is marked selected.
		List<View> tabs = tabs(focused(FreeLayoutActivity.class, "Media"));
		assertEquals(4, tabs.size());
		for (int i = 0; i < tabs.size(); i++)
			assertEquals(i == 2, tabs.get(i).isSelected());
	}

	@Test
	public void templatedTextResolvesFromThePageData() throws Exception {
		DataEndpoints.put("home", new JSONArray("[{\"special\": \"soup at noon\"}]"));
		FreeLayoutActivity home = focused(FreeLayoutActivity.class, "home");
		waitFor(() -> shows(home, "Today: soup at noon"));
	}
}
