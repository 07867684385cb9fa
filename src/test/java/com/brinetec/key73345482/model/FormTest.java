/*
 * Drives the sample's form and sign-in pages in FreeLayoutActivity under Robolectric. Fields are
 * found by name through FormSender, taps go through tap so focus is cleared and the main looper
 * drained, and each send ends with confirm pressing OK on the expected dialog. What the app posted
 * is read back from FormEndpoints' forms and files lists. opened checks the started intent's
 * stateid before building the next page from that same intent.
 */
package com.brinetec.key73345482.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brinetec.key73345482.AppTest;
import com.brinetec.key73345482.activities.FreeLayoutActivity;
import com.brinetec.key73345482.controls.MMDScrollView;
import com.brinetec.server.BackendStub;
import com.brinetec.server.FormEndpoints;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The sample's form page (each field kind, sent to the stand-in, the reply on the result page),
 * its picture upload, and the sign-in page.
 */
public class FormTest extends AppTest {

	@Before
	public void noDialog() {
		// Clears the remembered latest dialog, so confirm can't match a dialog with the same
		// message left by an earlier test.
		ShadowAlertDialog.reset();
	}

	/** A tap on the text's control; a real touch ends the previous tap's focus. */
	static void tap(Activity activity, String label) {
		// Focus left on a field by the previous tap is dropped first, as a real touch would drop
		// it.
		TouchDispatcher.clearFocus();
		text(activity.getWindow().getDecorView(), label).performClick();
		// Idling runs the work the click posted before the caller checks its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View field(FreeLayoutActivity activity, String name) {
		// A null exclusion finds the first control with this name on the page; getView gives its
		// Android view.
		return FormSender.findControlExcluding(activity.getControls(), name, null).getView();
	}

	/** Waits for the dialog with this message, and presses its OK. */
	static void confirm(String message) throws InterruptedException {
		// The message must match exactly, so a different dialog, such as an error, keeps the wait
		// going until waitFor gives up.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static FreeLayoutActivity opened(Activity from, String key) throws InterruptedException {
		Intent[] next = new Intent[1];
		// getNextStartedActivity consumes the record, so the one-element array keeps the intent
		// once found and the short-circuit stops polling after that.
		waitFor(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(key, next[0].getStringExtra("stateid"));
		// The page is built from the intent the app started, so its extras reach the new activity.
		return Robolectric.buildActivity(FreeLayoutActivity.class, next[0]).setup().get();
	}

	static String shown(Activity activity, String start) {
		return textStarting(activity.getWindow().getDecorView(), start);
	}

	static String textStarting(View root, String start) {
		// Depth-first search returning the first TextView whose text starts with the prefix, or
		// null when none does.
		if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(start)) return ((TextView) root).getText().toString();
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				String found = textStarting(((ViewGroup) root).getChildAt(i), start);
				if (found != null) return found;
			}
		return null;
	}

	@Test
	public void filledFormIsSentAndTheReplyShownOnTheResultPage() throws Exception {
		FreeLayoutActivity form = page(FreeLayoutActivity.class, "form");

		((TextView) field(form, "fullname")).setText("Ann");
		((TextView) field(form, "email")).setText("ann@example.com");
		((Spinner) field(form, "topic")).setSelection(1);
		tap(form, "Send");
		confirm(form.getString(com.brinetec.key73345482.R.string.data_successfully_sent));

		// The first posted form is this send; its fields arrive together as one JSON string under
		// the form key.
		Map<String, String> received = FormEndpoints.forms.get(0);
		assertEquals("sendform", received.get("endpoint"));
		assertEquals("contact", received.get("formname"));
		JSONObject fields = new JSONObject(received.get("form"));
		assertEquals("Ann", fields.getString("fullname"));
		assertEquals("ann@example.com", fields.getString("email"));
		// Spinner position 1 is sent as "order", the option's value.
		assertEquals("order", fields.getString("topic"));
		assertEquals("sample app", fields.getString("source"));
		assertTrue(fields.getString("day").startsWith("date://"));
		assertTrue(fields.getString("time").startsWith("time://"));

		FreeLayoutActivity result = opened(form, "formresult");
		// The result page counts forms: this is the first form overall and the first with its
		// name.
		assertEquals("Form number 1 (1 of its name)", shown(result, "Form number"));
		String thanks = shown(result, "Thank you, Ann (order, ");
		// The reply quotes the name and topic and shows day and time as readable text, not as the
		// raw prefixed values.
		assertTrue(thanks, thanks != null && !thanks.contains("date://") && !thanks.contains("time://"));
	}

	@Test
	public void pickedPictureIsUploadedAndItsStoredUrlSentInTheForm() throws Exception {
		FreeLayoutActivity form = page(FreeLayoutActivity.class, "form");
		tap(form, "Pick a picture");
		// The tap starts a content picker for a result; the request code is checked as a fixed
		// value.
		ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(11141121, pick.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// The picker intent is also on the plain started list. Taking it off here keeps opened
		// below from finding it instead of the result page.
		shadowOf(form).getNextStartedActivity();

		File picture = new File(form.getFilesDir(), "picked.png");
		// A 400 by 200 picture is written to the app's files and handed back as the picker's
		// result.
		ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The 400-pixel-wide picture shows as a thumbnail 300 pixels wide.
		assertEquals(300, ((BitmapDrawable) ((ImageView) field(form, "photothumb")).getDrawable()).getBitmap().getWidth());

		((TextView) field(form, "fullname")).setText("Ann");
		tap(form, "Send");
		confirm(form.getString(com.brinetec.key73345482.R.string.data_successfully_sent));

		// Exactly one upload was made, before the form itself was posted.
		assertEquals(1, FormEndpoints.files.size());
		String url = new JSONObject(FormEndpoints.forms.get(0).get("form")).getString("photo");
		// The form carries the URL the server stored the upload under, and reading that URL
		// returns the uploaded bytes.
		assertEquals(BackendStub.URL + "/files/uploads/1.jpg", url);
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(FormEndpoints.files.get(0), in.readAllBytes());
		}
		assertEquals("Picture: " + url, shown(opened(form, "formresult"), "Picture: "));
	}

	@Test
	public void screenshotFromTheMenuIsUploadedAndSentAsAForm() throws Exception {
		FreeLayoutActivity form = page(FreeLayoutActivity.class, "form");
		// The action menu's first item uploads a screenshot and sends it as its own form, with no
		// field touched by the test.
		new ActionDialogs(form).showMenu();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		confirm(form.getString(com.brinetec.key73345482.R.string.data_successfully_sent));

		assertEquals("AppScreenShots", FormEndpoints.forms.get(0).get("formname"));
		assertEquals(BackendStub.URL + "/files/uploads/1.jpg", new JSONObject(FormEndpoints.forms.get(0).get("form")).getString("screenshot"));
		assertEquals(1, FormEndpoints.files.size());
	}

	@Test
	public void requiredFieldLeftEmptyStopsTheSend() throws Exception {
		FreeLayoutActivity form = page(FreeLayoutActivity.class, "form");
		((TextView) field(form, "email")).setText("ann@example.com");
		// fullname is left empty, so the e-mail send stops at the invalid-fields dialog.
		tap(form, "Send by e-mail");

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(form.getString(com.brinetec.key73345482.R.string.invalid_form_fields), shadowOf(dialog).getMessage().toString());
		// The pause gives a background send time to arrive, so an empty list means nothing was
		// sent, not just nothing yet.
		Thread.sleep(200);
		assertTrue(FormEndpoints.forms.isEmpty());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void typedTextIsKeptAcrossRotation() {
		// The controller is kept because recreate needs it to rebuild the activity as a rotation
		// would.
		ActivityController<FreeLayoutActivity> controller = open(FreeLayoutActivity.class, "form");
		((TextView) field(controller.get(), "fullname")).setText("Ann");
		((TextView) field(controller.get(), "phone")).setText("555");
		((Spinner) field(controller.get(), "topic")).setSelection(2);
		field(controller.get(), "day").performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2027, 0, 5);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling stores the picked date before the time field is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		field(controller.get(), "time").performClick();
		((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(14, 30);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The date value is captured before recreate and compared as is, since the test only
		// requires it to survive unchanged.
		Object day = value(controller.get(), "day");
		controller.recreate();
		assertEquals("Ann", ((TextView) field(controller.get(), "fullname")).getText().toString());
		assertEquals("555", value(controller.get(), "phone"));
		// Spinner position 2 is kept and gives the value "other".
		assertEquals("other", value(controller.get(), "topic"));
		assertEquals(day, value(controller.get(), "day"));
		assertEquals("time://" + (14 * 3600 + 30 * 60), value(controller.get(), "time"));
	}

	static Object value(FreeLayoutActivity activity, String name) {
		return FormSender.findControlExcluding(activity.getControls(), name, null).getValue();
	}

	@Test
	public void focusedFieldStaysInViewWhenTheKeyboardShrinksThePage() {
		FreeLayoutActivity form = page(FreeLayoutActivity.class, "form");
		View email = field(form, "email");
		View scroll = email;
		while (!(scroll instanceof MMDScrollView)) scroll = (View) scroll.getParent();
		email.requestFocus();
		Rect at = new Rect();
		email.getDrawingRect(at);
		((ViewGroup) scroll).offsetDescendantRectToMyCoords(email, at);
		assertTrue(at.bottom <= scroll.getHeight());
		// the keyboard covers the field
		scroll.layout(scroll.getLeft(), scroll.getTop(), scroll.getRight(), scroll.getTop() + at.top);
		// A positive scroll shows the view moved to bring the focused field back into sight.
		assertTrue(scroll.getScrollY() > 0);
	}

	@Test
	public void signInOpensTheNextPageOnlyForAGoodPassword() throws Exception {
		// The only account the sign-in endpoints accept.
		FormEndpoints.addUser("ann", "secret");
		FreeLayoutActivity login = page(FreeLayoutActivity.class, "login");
		((TextView) field(login, "brinetec")).setText("ann");
		((TextView) field(login, "password")).setText("wrong");
		tap(login, "Sign in through the web check");
		confirm(login.getString(com.brinetec.key73345482.R.string.wrong_login));
		// A wrong password only gives the dialog; no page is started.
		assertNull(shadowOf(login).getNextStartedActivity());

		// The web check takes the password posted, not in its URL
		((TextView) field(login, "password")).setText("secret");
		tap(login, "Sign in through the web check");
		// Both sign-in buttons, with the right password, open the survey page from the same login
		// activity.
		opened(login, "survey");
		tap(login, "Sign in");
		opened(login, "survey");

		// The login is remembered for the next sign-in
		assertEquals("ann", ((TextView) field(page(FreeLayoutActivity.class, "login"), "brinetec")).getText().toString());
	}
}
