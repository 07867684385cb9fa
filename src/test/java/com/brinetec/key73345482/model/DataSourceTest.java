/*
 * Checks the data-driven pages against the backend's data and form endpoints. These cover the
 * paged, searchable and sortable product list with its detail page, the feed gallery, scroll
 * templates repeated per item, and the empty and error states. DataSourceManager and the data
 * source model are also tested directly: a form source URL with filter and sort, template paths
 * that resolve to empty, and how list pages append. Helpers search the view tree for shown text by
 * prefix, because templates add words around the values.
 */
package com.brinetec.key73345482.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brinetec.key73345482.AppTest;
import com.brinetec.key73345482.R;
import com.brinetec.key73345482.activities.DynamicListActivity;
import com.brinetec.key73345482.activities.FreeLayoutActivity;
import com.brinetec.key73345482.controls.MMDCustomGallery;
import com.brinetec.server.DataEndpoints;
import com.brinetec.server.FormEndpoints;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The data-driven pages of the sample app (dynamic list, gallery, repeated scrolls) fed by the
 * server stand-in, and the rules of the data sources.
 */
public class DataSourceTest extends AppTest {

	static TextView textStarting(View root, String start) {
		// Only shown TextViews count, so hidden pages and templates are skipped. The search is
		// depth first, and the first match in child order wins.
		if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().startsWith(start))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = textStarting(((ViewGroup) root).getChildAt(i), start);
				if (found != null) return found;
			}
		return null;
	}

	static boolean shows(View root, String start) {
		return textStarting(root, start) != null;
	}

	/**
	 * The first text of the list's row
	 */
	static String row(ListView list, int position) {
		// A fresh row view is built from the adapter, whichever rows the ListView has laid out.
		View view = list.getAdapter().getView(position, null, list);
		// Follows first children down until it reaches a TextView; if a row's first leaf is not
		// one, the cast throws.
		while (!(view instanceof TextView))
			view = ((ViewGroup) view).getChildAt(0);
		return ((TextView) view).getText().toString();
	}

	@Test
	public void dynamicListPagesSearchesSortsAndOpensTheItem() throws Exception {
		DynamicListActivity activity = focused(DynamicListActivity.class, "Products");
		View root = activity.getWindow().getDecorView();
		ListView list = (ListView) activity.findViewById(R.id.list);
		// the first page of ten and the "load more" row
		waitFor(() -> list.getCount() == 11 && shows(root, "Almond"));
		// Ten item rows take positions 0 to 9, so position 10 is the loading row.
		assertEquals("Getting content…", ((TextView) list.getAdapter().getView(10, null, list)).getText().toString());
		// The second page brings the list to 15 rows and no loading row, with the last item at
		// position 14.
		waitFor(() -> list.getCount() == 15);
		assertEquals("Melon", row(list, 14));

		((EditText) activity.findViewById(R.id.input)).setText("berry");
		activity.findViewById(R.id.searchbutton).performClick();
		// The search result replaces the list instead of being appended to it, leaving the two
		// matching products.
		waitFor(() -> list.getCount() == 2);
		assertEquals("Blackberry", row(list, 0));

		activity.findViewById(R.id.sortbutton).performClick();
		Dialog sort = ShadowDialog.getLatestDialog();
		// The sort dialog's content is a ListView of sortable fields. Each row shows its field in
		// sortvalue and has a buttondesc button.
		ListView options = (ListView) ((ViewGroup) sort.findViewById(android.R.id.content)).getChildAt(0);
		View name = options.getAdapter().getView(0, null, options);
		assertEquals("Name", ((TextView) name.findViewById(R.id.sortvalue)).getText().toString());
		name.findViewById(R.id.buttondesc).performClick();
		// Choosing a direction closes the dialog and reloads the list, so sorting down by name
		// puts Blueberry before Blackberry.
		assertTrue(!sort.isShowing());
		waitFor(() -> list.getCount() == 2 && row(list, 0).equals("Blueberry"));
		assertEquals("Blackberry", row(list, 1));

		// Idling lays out the list, so getChildAt(0) is a real row for the click.
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals("Product", detail.getStringExtra("stateid"));
		// The detail intent carries the chosen item, so the page built from it fills its templates
		// with that product's fields.
		Activity product = Robolectric.buildActivity(FreeLayoutActivity.class, detail).setup().get();
		View shown = product.getWindow().getDecorView();
		assertNotNull(textStarting(shown, "Blueberry"));
		assertNotNull(textStarting(shown, "Price: 4.1 a kilo"));
		assertNotNull(textStarting(shown, "Blueberry, blue, 4.10 a kilo"));
	}

	@Test
	public void galleryArrowsMoveBetweenTheFeedItems() throws Exception {
		FreeLayoutActivity activity = focused(FreeLayoutActivity.class, "Gallery");
		MMDCustomGallery gallery = (MMDCustomGallery) activity.findViewById(R.id.gallery);
		// The feed has two items, so its last position is 1.
		waitFor(() -> gallery.getLastPosition() == 1);
		assertTrue(shows(gallery, "The new season opens"));
		activity.findViewById(R.id.right).performClick();
		assertEquals(1, gallery.selectedPosition);
		activity.findViewById(R.id.right).performClick();
		// Right on the last item stays at 1; the gallery does not wrap.
		assertEquals(1, gallery.selectedPosition);
		activity.findViewById(R.id.left).performClick();
		assertEquals(0, gallery.selectedPosition);
	}

	@Test
	public void scrollsRepeatTheirTemplateForEachItem() throws Exception {
		Map<String, String> form = new HashMap<String, String>();
		form.put("formname", "contact");
		form.put("form", "{\"fullname\":\"Ann\",\"topic\":\"order\"}");
		// The stored submission feeds the scroll bound to the contact form source.
		FormEndpoints.forms.add(form);
		FreeLayoutActivity activity = focused(FreeLayoutActivity.class, "Data");
		View root = activity.getWindow().getDecorView();
		// Each scroll repeats its template once per item, so texts from several items and sources
		// appear together.
		waitFor(() -> shows(root, "Mountain: Snow on the ridge") && shows(root, "2026-05-15 Tasting evening")
				&& shows(root, "Form sent by Ann (order)"));
		assertTrue(shows(root, "Harbour: Boats at dawn"));
	}

	@Test
	public void formSourceSendsItsFiltersAndSort() throws Exception {
		for (String[] sent : new String[][] { { "Ann", "order" }, { "Bob", "question" }, { "Cy", "order" } }) {
			Map<String, String> form = new HashMap<String, String>();
			form.put("formname", "contact");
			form.put("form", "{\"fullname\":\"" + sent[0] + "\",\"topic\":\"" + sent[1] + "\"}");
			FormEndpoints.forms.add(form);
		}
		FreeLayoutActivity activity = focused(FreeLayoutActivity.class, "home");
		DataSourceBaseObject[] loaded = new DataSourceBaseObject[1];
		DataSourceManager manager = new DataSourceManager(data -> loaded[0] = data, activity);
		// The topic=order filter keeps two of the three stored forms; the fullname field and the
		// flags set the order asserted below.
		manager.setDataSourceUrl("form:contact||1|topic=order|fullname|1");
		manager.load(new DataSourceConfig(), true);
		waitFor(() -> loaded[0] != null);
		// Only two forms match, so the third path resolves to empty and leaves the trailing space;
		// the later-stored name comes first.
		assertEquals("Cy Ann ", loaded[0].resolveTemplate(activity, "$[items->(1)->fullname] $[items->(2)->fullname] $[items->(3)->fullname]"));
	}

	@Test
	public void emptyReplyShowsTheEmptyState() throws Exception {
		// An empty JSON array makes the product list load with no items.
		DataEndpoints.put("products", new JSONArray());
		DynamicListActivity activity = focused(DynamicListActivity.class, "Products");
		waitFor(() -> activity.findViewById(R.id.nocontent).isShown());
		assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getCount());
	}

	@Test
	public void failedLoadShowsTheErrorDialog() throws Exception {
		// A null reply from the listdata handler fails the request, which the app reports with its
		// could-not-be-sent dialog.
		backend.register("listdata", request -> null);
		DynamicListActivity activity = focused(DynamicListActivity.class, "Products");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(activity.getString(R.string.request_could_not_be_sent),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Dismissing the error leaves the empty-state view shown.
		assertTrue(activity.findViewById(R.id.nocontent).isShown());
	}

	@Test
	public void templateWithAMissingPathResolvesToEmpty() {
		DataSourceObject data = new DataSourceObject();
		data.fields.put("name", new DataSourceValue("Ann"));
		DataSourceList items = new DataSourceList();
		items.items.add(data);
		DataSourceObject page = new DataSourceObject();
		page.fields.put("items", items);
		// Item indices start at 1: (1) gives the name, while (2) past the end, the unknown nothing
		// and (0) all resolve to empty, leaving only the colon and the bang.
		assertEquals("Ann:!", page.resolveTemplate(RuntimeEnvironment.getApplication(), "$[items->(1)->name]:$[items->(2)->name]$[nothing]$[items->(0)->name]!"));
	}

	@Test
	public void aSecondPageAppendsItsItemsToTheFirst() {
		DataSourceManager manager = new DataSourceManager(null, RuntimeEnvironment.getApplication());
		DataSourceManager.parseDataSourceListResponse(manager, "{\"totalItems\":3,\"items\":[{\"n\":1},{\"n\":2}]}");
		// Each page appends: with totalItems 3, two items and then one give three, so (3) resolves
		// to the last item's n.
		DataSourceManager.parseDataSourceListResponse(manager, "{\"totalItems\":3,\"items\":[{\"n\":3}]}");
		assertEquals(3, manager.status);
		assertEquals("3", manager.getDataSourceObject().resolveTemplate(RuntimeEnvironment.getApplication(), "$[items->(3)->n]"));
		// A bare array reply is also appended, which brings the list to 4.
		DataSourceManager.parseDataSourceListResponse(manager, "[{\"n\":4}]");
		assertEquals(4, manager.getDataSourceObject().asList().size());

		// A first page without items gets nothing appended to it
		manager = new DataSourceManager(null, RuntimeEnvironment.getApplication());
		// A first page with no items creates no list, and the later page does not create one, so
		// asList stays null.
		DataSourceManager.parseDataSourceListResponse(manager, "{\"totalItems\":0}");
		DataSourceManager.parseDataSourceListResponse(manager, "{\"totalItems\":1,\"items\":[{\"n\":1}]}");
		assertEquals(1, manager.status);
		assertEquals(null, manager.getDataSourceObject().asList());
	}
}
