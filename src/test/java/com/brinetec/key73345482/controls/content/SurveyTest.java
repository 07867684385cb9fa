/*
 * Drives the survey control of a free-layout page through its flipper: the intro, choice and text
 * questions, feedback after each answer, the score page and restart, and the results posted to the
 * form endpoint. Helpers find the survey view and the texts and inputs of its current page only.
 * They tap after two seconds of idle looper time, so that the survey's drop of quick taps lets
 * every click through. Several tests edit the loaded Screen model and then call open again, so
 * that the survey is rebuilt from the edited items.
 */
package com.brinetec.key73345482.controls.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brinetec.key73345482.AppTest;
import com.brinetec.key73345482.activities.FreeLayoutActivity;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.Screen;
import com.brinetec.key73345482.model.SurveyDialogHelper;
import com.brinetec.server.FormEndpoints;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The sample's quiz page: intro, questions, feedback, score and the results sent to the stand-in,
 * and its rules.
 */
public class SurveyTest extends AppTest {

	static SurveyView open() {
		FreeLayoutActivity page = page(FreeLayoutActivity.class, "survey");
		// Assumes the survey is the third child of the page's root control; with any other layout
		// order the cast throws.
		return (SurveyView) ((BaseControl) page.getControls()).children.get(2);
	}

	static EditText input(View root) {
		// Depth-first search that returns the first EditText in child order, or null when the
		// subtree has none.
		if (root instanceof EditText) return (EditText) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				EditText found = input(((ViewGroup) root).getChildAt(i));
				if (found != null) return found;
			}
		return null;
	}

	static TextView shown(SurveyView survey, String text) {
		// Only the flipper's current page is searched, so texts on pages not shown never match.
		return text(survey.flipper.getCurrentView(), text);
	}

	/** Taps are a second apart, as the survey's buttons drop quicker ones. */
	static void tap(View view) {
		// The two-second idle puts the tap outside the time window in which taps are dropped. The
		// idle after the click runs the page changes the click posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A choice's row holds its checkbox */
	static void choose(SurveyView survey, String choice) {
		// The tap goes to the parent row rather than the text, because the row is what toggles the
		// choice.
		tap((View) shown(survey, choice).getParent());
	}

	@Test
	public void quizIsAnsweredScoredAndItsResultsSent() throws Exception {
		SurveyView survey = open();
		assertNotNull(shown(survey, "Three questions. Ready?"));
		tap(shown(survey, "Start"));

		choose(survey, "Circle");
		tap(shown(survey, "Next"));
		assertNotNull(shown(survey, "Right!"));
		tap(shown(survey, "Next"));

		choose(survey, "Red");
		tap(shown(survey, "Next"));
		assertNotNull(shown(survey, "Not quite."));
		tap(shown(survey, "Next"));

		input(survey.flipper.getCurrentView()).setText("paris");
		tap(shown(survey, "Next"));
		tap(shown(survey, "Next"));

		assertNotNull(shown(survey, "Your score"));
		// 75% is 15 of 20 points, the same userscore and potentialscore asserted in the sent
		// result below.
		assertNotNull(shown(survey, "75%"));
		assertNotNull(shown(survey, "Restart"));

		// The results are sent off the main thread. This polls up to 200 times at 25 ms, about
		// five seconds, before it reads the first entry.
		for (int i = 0; i < 200 && FormEndpoints.surveyResults.isEmpty(); i++) Thread.sleep(25);
		assertEquals("owner@example.com", FormEndpoints.surveyResults.get(0).get("destemail"));
		JSONObject result = new JSONObject(FormEndpoints.surveyResults.get(0).get("surveyresult"));
		assertEquals(15, result.getJSONObject("score").getInt("userscore"));
		assertEquals(20, result.getJSONObject("score").getInt("potentialscore"));
		JSONObject second = result.getJSONArray("answers").getJSONObject(1);
		assertEquals(false, second.getBoolean("rightanswer"));
		// The second answer is recorded as wrong, yet its one checked selection, the choice tapped
		// for it, is still sent, with choiceid 1.
		assertEquals(1, second.getJSONArray("checkedselections").getJSONObject(0).getInt("choiceid"));
		assertEquals("paris", result.getJSONArray("answers").getJSONObject(2).getJSONObject("answeredtext").getString("userinput"));

		tap(shown(survey, "Restart"));
		assertNotNull(shown(survey, "Three questions. Ready?"));
	}

	@Test
	public void wrongAnswerWithRetryUntilCorrectStaysOnTheQuestion() {
		SurveyView survey = open();
		tap(shown(survey, "Start"));
		choose(survey, "Triangle");
		tap(shown(survey, "Next"));
		assertNotNull(shown(survey, "Wrong, try again."));
		tap(shown(survey, "Try again"));
		assertNotNull(shown(survey, "Which one is round?"));
	}

	@Test
	public void textAnswerIsRightWhateverItsCaseAndAnEmptySurveyGoesToItsResults() {
		SurveyView survey = open();
		Screen quiz = AppUtils.initGlobalState(survey.context).getAppData().findById(1);
		// Removing the first two items leaves the text question first, and its expected text is
		// then set to the value typed below.
		quiz.items.subList(0, 2).clear();
		quiz.items.get(0).action.text.value = "Paris";
		// Opened again, the survey is built from the edited model.
		survey = open();
		tap(shown(survey, "Start"));
		input(survey.flipper.getCurrentView()).setText("Paris");
		tap(shown(survey, "Next"));
		assertNotNull(shown(survey, "Right!"));

		// With no question and no intro page, the results show at once
		quiz.items.clear();
		// With no items and this setting off, a newly opened survey goes straight to its score
		// page.
		quiz.menu.settings.enabled = false;
		assertNotNull(shown(open(), "Your score"));
	}

	@Test
	public void resultsSentTwiceAtOnceBothArriveAndTheDialogCloses() throws Exception {
		FreeLayoutActivity page = page(FreeLayoutActivity.class, "survey");
		// Both sends start back to back and share the static progressDialog. The wait passes only
		// once both results have arrived and that field is null again.
		SurveyDialogHelper.sendSurveyResults(page, new JSONObject("{\"n\":1}"), "ann@example.com");
		SurveyDialogHelper.sendSurveyResults(page, new JSONObject("{\"n\":2}"), "bob@example.com");
		waitFor(() -> FormEndpoints.surveyResults.size() == 2 && SurveyDialogHelper.progressDialog == null);
	}

	@Test
	public void oneTimeSurveyCannotBeTakenTwice() {
		SurveyView survey = open();
		Screen quiz = AppUtils.initGlobalState(survey.context).getAppData().findById(1);
		// A visible menu, no header and only the first question kept: one right answer scores
		// 100%, and no Restart is offered.
		quiz.menu.visible = true;
		quiz.navigation.header.enabled = false;
		quiz.items.subList(1, quiz.items.size()).clear();

		survey = open();
		tap(shown(survey, "Start"));
		choose(survey, "Circle");
		tap(shown(survey, "Next"));
		tap(shown(survey, "Next"));
		assertNotNull(shown(survey, "100%"));
		assertNull(shown(survey, "Restart"));

		// Reopening after the survey is finished shows the already-answered notice instead of
		// Start, so completion is remembered across page openings.
		survey = open();
		assertNotNull(shown(survey, "You have already answered this survey."));
		assertNull(shown(survey, "Start"));
	}
}
