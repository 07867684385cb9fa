/*
 * Shows a survey or quiz as a series of pages inside a ViewFlipper. Each page is a fresh
 * RelativeLayout appended by showView, so it can be a start page, a question, answer feedback,
 * results, or a notice that the survey was already answered or is missing. All progress lives in
 * `state`, a CheckboxGroupState rebuilt by showCurrentPage: the current item index, the
 * checked/enabled flags that drive moveToNextPage, and one row of cells per item that holds the
 * user's choices and score. Buttons get click listeners built with this view to move through the
 * pages. The results page totals the scores, can post them as JSON, and can record completion in
 * SharedPreferences so that shouldShowSurvey hides the survey later.
 */
package com.brinetec.key73345482.controls.content;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.MMDButton;
import com.brinetec.key73345482.controls.MMDImageView;
import com.brinetec.key73345482.controls.MMDLinearLayout;
import com.brinetec.key73345482.controls.MMDScrollView;
import com.brinetec.key73345482.controls.MMDTextInputControl;
import com.brinetec.key73345482.controls.MMDTextView;
import com.brinetec.key73345482.controls.TileLayout;
import com.brinetec.key73345482.controls.MatchParentLayoutParams;
import com.brinetec.key73345482.model.AnswerType;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.ContentType;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.ItemOption;
import com.brinetec.key73345482.model.Screen;
import com.brinetec.key73345482.model.ScreenItem;
import com.brinetec.key73345482.model.SelectionMode;
import com.brinetec.key73345482.model.ShapeControl;
import com.brinetec.key73345482.model.SlideMenuHelper;
import com.brinetec.key73345482.model.SurveyDialogHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Control whose model is a ShapeControl. Several of that model's fields are reused for survey
 * settings: lineWidth is the survey id, borderColor2 is the text colour and text is a font file
 * name.
 */
public class SurveyView  extends Control {

	/**
	 * Set in createView by looking up the survey id. When it is null, only the no-survey page is
	 * shown. Every other page method dereferences it.
	 */
	protected Screen survey = null;

	/**
	 * Replaced by showCurrentPage on every start or refresh, so restarting discards all earlier
	 * answers and scores.
	 */
	protected CheckboxGroupState state;

	/**
	 * The same object as `model`, cast once in the constructor so the ShapeControl fields can be
	 * read without casting again.
	 */
	protected ShapeControl surveyStyle;

	protected MMDLinearLayout layout = null;

	/**
	 * Holds every page built so far. showView only appends, so pages pile up until refresh removes
	 * them all.
	 */
	protected ViewFlipper flipper = null;


	/**
	 * The model must be a ShapeControl, or the cast below throws ClassCastException.
	 */
	public SurveyView(Context context, com.brinetec.key73345482.model.Control model) {
		super(context, model);
		surveyStyle = (ShapeControl)model;
	}


	@Override
	public void createView(ViewGroup suggestedParent, Bundle savedInstanceState) {


		// `view` and `layout` refer to the same MMDLinearLayout. `layout` only avoids repeated
		// casts.
		view = new MMDLinearLayout(context);
		layout = (MMDLinearLayout)view;

		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setControl(this);
		layout.setBaselineAligned(false);	// to avoid warning
		// The model's borderWidth, paddingTop and paddingLeft are passed here as the second paint
		// arguments and the corner radius. They are kept exactly as the model supplies them.
		layout.setBackgroundPaint( model.backgroundColor, model.borderWidth );
		layout.setBorderPaint( model.borderColor, model.paddingTop );
		layout.setCornerRadius( model.paddingLeft );

		flipper = new ViewFlipper(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		flipper.setLayoutParams(params);
		// With this off, the first page appears without the slide animation that showView sets up
		// for later pages.
		flipper.setAnimateFirstView(false);
		layout.addView(flipper);

		// The survey Screen is found by the id stored in surveyStyle.lineWidth. A null result
		// means no matching screen was found.
		survey = AppUtils.initGlobalState(context).getAppData().findById( surveyStyle.lineWidth );
		if (survey != null) {

			showCurrentPage();

		} else {

			showNoSurvey();
		}

		// The margins are treated as dp values and applied as padding on the outer layout, not as
		// layout margins.
		SlideMenuHelper.setPaddingDp( view, model.margins.left, model.margins.top, model.margins.right, model.margins.bottom );

	}


	@Override
	public void onResume() {
		super.onResume();
		// TODO: do anything here?
	}

	@Override
	public void onPause() {
		super.onPause();
		// TODO: do anything here?
	}


	/**
	 * Picks the first page from a fresh state. If the survey was completed before, the
	 * already-answered notice is shown. Otherwise the start page appears when
	 * menu.settings.enabled is true, and if not, the flow goes straight into moveToNextPage.
	 */
	protected void showCurrentPage() {
		state = new CheckboxGroupState(survey);
		if (!shouldShowSurvey()) {
			// TODO: add a button to restart here?
			showAlreadyAnswered();

		} else if (survey.menu.settings.enabled == true) {
			// Nothing is recorded here. The Start button's listener is given this view to continue
			// the flow.
			showStartPage();

		} else {
			// On a fresh state, moveToNextPage reads the enabled and checked flags to decide which
			// page to show first.
			moveToNextPage();
		}
	}


	/**
	 * Pages are cleared before showCurrentPage builds a new state, so the restart begins with an
	 * empty flipper and no answers.
	 */
	protected void refresh() {
		flipper.removeAllViews();
		showCurrentPage();
	}


	/**
	 * Alternates between question and feedback pages. Call 1 with enabled false shows the question
	 * at selectedIndex. On later calls, if checked is false and the item needs an answer, checked
	 * becomes true and feedback is shown. The next call resets checked and then either repeats a
	 * required but unanswered item, moves to selectedIndex+1, or shows results after the last
	 * item. Example with two graded items: question 0, feedback 0, question 1, feedback 1,
	 * results.
	 */
	protected void moveToNextPage() {

		// The soft keyboard left open by a text-input page is hidden before the page changes. The
		// context must be an Activity, or this cast throws.
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			View currentFocus = ((Activity)context).getCurrentFocus();
			if (currentFocus != null) {
				imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

		// When feedback is shown, the rest of the step is skipped and enabled stays as it is until
		// the next call.
		boolean duringFeedback = false;
		// Items whose answerType is NOANSWERNEEDED never set checked, so one tap moves straight
		// past them to the next item.
		if ( !state.checked  &&  state.enabled ) {
			ScreenItem item = survey.items.get(state.selectedIndex);
			if (item.action.answerType != AnswerType.NOANSWERNEEDED) {
				state.checked = true;
				showFeedback();
				duringFeedback = true;
			}
		} else {
			// Reached from a feedback page, or before any question has been shown. Clearing the
			// flag makes the next question page grade again on its next tap.
			state.checked = false;
		}

		if (!duringFeedback) {
			// The first question is shown at the current index without advancing. With an empty
			// item list every test here fails, and the flow lands on showResults.
			if (!state.enabled  &&  survey.items.size() > 0) {
				showQuestion();
			} else
			if (survey.items.size() > 0  &&  survey.items.get(state.selectedIndex).action.required  &&  ! state.rows.get(state.selectedIndex).selected) {

				// row.selected is set to true only by a correct answer in showFeedback. A required
				// item therefore repeats until it is answered correctly.
				showQuestion();

			} else {
				// Example with three items: from index 1 the index becomes 2 and that question is
				// shown. From index 2 the results are shown.
				if (state.selectedIndex + 1 < survey.items.size()) {
					state.selectedIndex ++;
					showQuestion();
				} else {
					showResults();
				}
			}
			// Marks that a question or results page has been shown, so the next tap grades the
			// answer instead of showing the first question again.
			state.enabled = true;
		}
	}


	/**
	 * Shows the survey's intro label with a Start button.
	 */
	protected void showStartPage() {

		RelativeLayout rl = createRootLayout();
		rl.setGravity( Gravity.CENTER );


		final int padding = AppUtils.dpToPx(context, 5);


		// We want 2 vertical items, a text that fills all available space
		// and below it a button that is always visible.
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams( new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT ) );
		rl.addView(ll);


		MMDTextView question = createTextView();
		question.setText( survey.menu.settings.label );
		question.setTextSize( TypedValue.COMPLEX_UNIT_SP, 18 );
		question.setGravity( Gravity.CENTER );
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT );
		// The text has weight 1 so it takes the spare height. The button has weight 0 so it keeps
		// its natural height below the text.
		lp2.weight = 1;
		question.setLayoutParams( lp2 );
		ll.addView(question);

		View next = createButton(context.getString(R.string.survey_start));
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT );
		lp3.weight = 0;
		lp3.setMargins(padding, padding, padding, padding);
		next.setLayoutParams(lp3);
		ll.addView( next );
		next.setOnClickListener( new NextPageClickListener(this) );


		showView( rl );
	}


	/**
	 * Used when shouldShowSurvey returns false. If the survey's header is enabled its text is
	 * shown, and the results page uses that same text too.
	 */
	protected void showAlreadyAnswered() {

		RelativeLayout rl = createRootLayout();
		rl.setGravity( Gravity.CENTER );


		MMDTextView question = createTextView();
		if (survey.navigation.header.enabled) {

			question.setText( survey.navigation.header.text );
		} else {

			question.setText( context.getString(R.string.survey_already_answered) );
		}
		question.setTextSize( TypedValue.COMPLEX_UNIT_SP, 18 );
		question.setGravity( Gravity.CENTER );
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT );
		// This weight has no effect, because the parent is a RelativeLayout.
		lp2.weight = 1;
		question.setLayoutParams( lp2 );
		rl.addView(question);


		showView( rl );
	}


	/**
	 * Builds one question page for the item at state.selectedIndex: its title, an illustration,
	 * any choices, and a Next button kept below a scroll area.
	 */
	protected void showQuestion() {

		final GlobalState globalState = AppUtils.initGlobalState(context);
		final String key = context.getString(R.string.app_key);
		final ScreenItem item = survey.items.get(state.selectedIndex);


		RelativeLayout rl = createRootLayout();
		rl.setGravity( Gravity.CENTER );


		final int padding = AppUtils.dpToPx(context, 5);


		// We want 2 vertical items, a scrollview that fills all available space
		// and below it a button that is always visible.
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams( new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT ) );
		rl.addView(ll);


		MMDScrollView sv = new MMDScrollView(context);
		LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT );
		// Weight 1 makes the scroll area take the spare height, so the Next button added later
		// stays visible.
		lp0.weight = 1;
		sv.setLayoutParams( lp0 );
		ll.addView( sv );


		MMDLinearLayout scrollContent = new MMDLinearLayout(context);
		scrollContent.setOrientation(LinearLayout.VERTICAL);
		scrollContent.setGravity( Gravity.CENTER );
		scrollContent.setLayoutParams( new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT ) );
		sv.addView( scrollContent );


		MMDTextView question = createTextView();
		question.setText( item.style.title );
		question.setTextSize( TypedValue.COMPLEX_UNIT_SP, 18 );
		question.setGravity( Gravity.CENTER );
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT );
		lp2.weight = 1;
		lp2.setMargins(padding, padding, padding, padding);
		question.setLayoutParams( lp2 );
		scrollContent.addView(question);


		MMDImageView iv = new MMDImageView(context);
		// The illustration's file name comes from item.style.subtitle, joined to the app's
		// subdirectory for the app_key resource. It is loaded through the cached state.
		String path = AppUtils.getSubdir(key) + item.style.subtitle;
		iv.setImageBitmap( globalState.getCachedState().loadBitmap(path) );
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(  LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT );
		lp.weight = 1;
		lp.setMargins(padding, padding, padding, padding);
		iv.setLayoutParams( lp );
		scrollContent.addView( iv );


		// At this point we either have:
		// 1. an item with a text question and an image illustration
		// 2. an item with a question in text, a list of textual choices (using selections) and an optional image illustration
		// 3. an item with a question in text, a list of image choice (using selections)
		// 4. a item with a question in text, an image illustration and a text answer


		showChoices( scrollContent );


		View next = createButton(context.getString(R.string.survey_next));
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT );
		lp3.weight = 0;
		lp3.setMargins(padding, padding, padding, padding);
		next.setLayoutParams(lp3);
		ll.addView( next );
		// This listener is given this view. Grading happens in moveToNextPage and showFeedback,
		// not here.
		next.setOnClickListener( new NextPageTapListener(this) );


		showView( rl );
	}


	/**
	 * Wraps a TileLayout whose min and max tile widths are already in pixels. Callers convert from
	 * dp first.
	 */
	protected TileLayout createChoicePanel(int minWidth, int maxWidth) {

		TileLayout tl = new TileLayout(context, minWidth, maxWidth);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT );
		tl.setLayoutParams( lp1 );
		return tl;
	}


	/**
	 * Builds the answer controls for the current item from item.layout.layout. Any content type
	 * not listed below adds nothing. For the checkbox layouts, option i is paired with
	 * cells.get(i) of the current row, so that row needs at least as many cells as there are
	 * options.
	 */
	protected void showChoices( LinearLayout parentLayout ) {

		final GlobalState globalState = AppUtils.initGlobalState(context);
		final String key = context.getString(R.string.app_key);
		final ScreenItem item = survey.items.get(state.selectedIndex);
		final int padding = AppUtils.dpToPx(context, 5);


		TileLayout choicePanel = null;

		// Text choices: one row per option, each with an optional checkbox and its label.
		if (item.layout.layout == ContentType.TEXTONLY1) {

			// 150 and 300 dp become the tile width bounds in pixels, for example 300 and 600 at a
			// density of 2.
			choicePanel = createChoicePanel(AppUtils.dpToPx( context, 150 ), AppUtils.dpToPx( context, 300 ));

			// build the list of text checkbox items
			for (int i=0; i<item.layout.options.size(); i++) {
				ItemOption option = item.layout.options.get(i);

				// row layout
				MMDLinearLayout line = new MMDLinearLayout(context);
				line.setGravity(Gravity.CENTER);
				MatchParentLayoutParams lp0 = new MatchParentLayoutParams();
				line.setLayoutParams(lp0);
				choicePanel.addView(line);

				// checkbox button
				if (item.layout.selection != SelectionMode.NONE) {
					// The whole row becomes the click target, so tapping the label also toggles
					// the checkbox.
					View iv = createCheckbox( line, item.layout.selection, state.rows.get(state.selectedIndex), state.rows.get(state.selectedIndex).cells.get(i) );
					line.addView( iv );
				}

				// text for this checkbox item
				MMDTextView title2 = createTextView();
				title2.setText( option.text );
				title2.setTextSize( TypedValue.COMPLEX_UNIT_SP, 14 );
				title2.setGravity( Gravity.LEFT );
				title2.setPadding( padding, padding, padding, padding );
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT );
				lp2.weight = 1;
				title2.setLayoutParams( lp2 );
				line.addView(title2);
			}

		} else
		if (item.layout.layout == ContentType.IMGONLY1) {

			choicePanel = createChoicePanel(AppUtils.dpToPx( context, 250 ), AppUtils.dpToPx( context, 400 ));

			// build the list of image checkbox items
			for (int i=0; i<item.layout.options.size(); i++) {
				ItemOption option = item.layout.options.get(i);

				// row layout
				MMDLinearLayout line = new MMDLinearLayout(context);
				line.setGravity(Gravity.CENTER);
				MatchParentLayoutParams lp0 = new MatchParentLayoutParams();
				line.setLayoutParams(lp0);
				choicePanel.addView(line);

				// checkbox button
				if (item.layout.selection != SelectionMode.NONE) {
					View iv = createCheckbox( line, item.layout.selection, state.rows.get(state.selectedIndex), state.rows.get(state.selectedIndex).cells.get(i) );
					line.addView( iv );
				}

				// picture for this checkbox item
				MMDImageView image2 = new MMDImageView(context);
				final String path = AppUtils.getSubdir(key) + option.value;
				// The bitmap is loaded scaled to 250 by 400 dp bounds, while the view itself is
				// 200 dp wide.
				image2.setImageBitmap( globalState.getCachedState().loadScaledBitmap(path, AppUtils.dpToPx( context, 250 ), AppUtils.dpToPx( context, 400 ) ) );
				image2.setPadding(padding, padding, padding, padding);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams( AppUtils.dpToPx( context, 200 ),  LayoutParams.WRAP_CONTENT );
				lp2.weight = 1;
				image2.setLayoutParams( lp2 );
				line.addView(image2);
			}

		} else
		if (item.layout.layout == ContentType.IMGTEXT1) {

			choicePanel = createChoicePanel(AppUtils.dpToPx( context, 250 ), AppUtils.dpToPx( context, 400 ));

			// build the list of image+text checkbox items
			for (int i=0; i<item.layout.options.size(); i++) {
				ItemOption option = item.layout.options.get(i);

				// row layout
				MMDLinearLayout line = new MMDLinearLayout(context);
				line.setGravity(Gravity.CENTER);
				MatchParentLayoutParams lp0 = new MatchParentLayoutParams();
				line.setLayoutParams(lp0);
				choicePanel.addView(line);

				// checkbox button
				if (item.layout.selection != SelectionMode.NONE) {
					View iv = createCheckbox( line, item.layout.selection, state.rows.get(state.selectedIndex), state.rows.get(state.selectedIndex).cells.get(i) );
					line.addView( iv );
				}

				// picture for this checkbox item
				MMDImageView image2 = new MMDImageView(context);
				String path = AppUtils.getSubdir(key) + option.value;
				image2.setImageBitmap( globalState.getCachedState().loadScaledBitmap(path, AppUtils.dpToPx( context, 64 ), AppUtils.dpToPx( context, 64 ) ) );
				image2.setPadding(padding, padding, padding, padding);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams( AppUtils.dpToPx( context, 64 ),  AppUtils.dpToPx( context, 64 ) );
				lp2.weight = 0;
				image2.setLayoutParams( lp2 );
				line.addView(image2);

				// text for this checkbox item
				MMDTextView text2 = createTextView();
				text2.setText( option.text );
				text2.setTextSize( TypedValue.COMPLEX_UNIT_SP, 14 );
				text2.setGravity( Gravity.LEFT );
				text2.setPadding( padding, padding, padding, padding );
				LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT );
				lp3.weight = 1;
				text2.setLayoutParams( lp3 );
				line.addView(text2);
			}

		} else
		if (item.layout.layout == ContentType.IMGTEXT2) {

			choicePanel = createChoicePanel(AppUtils.dpToPx( context, 150 ), AppUtils.dpToPx( context, 300 ));

			// Build the list of image+text checkbox items
			// This is the same as IMGTEXT1 but the text is placed below the image.
			for (int i=0; i<item.layout.options.size(); i++) {
				ItemOption option = item.layout.options.get(i);

				// row layout
				MMDLinearLayout line = new MMDLinearLayout(context);
				line.setGravity(Gravity.CENTER);
				MatchParentLayoutParams lp0 = new MatchParentLayoutParams();
				line.setLayoutParams(lp0);
				choicePanel.addView(line);

				// checkbox button
				if (item.layout.selection != SelectionMode.NONE) {
					View iv = createCheckbox( line, item.layout.selection, state.rows.get(state.selectedIndex), state.rows.get(state.selectedIndex).cells.get(i) );
					line.addView( iv );
				}

				// vertical layout to place the image with its text legend below it
				MMDLinearLayout line2 = new MMDLinearLayout(context);
				line2.setGravity(Gravity.LEFT);
				line2.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT );
				lp1.weight = 1;
				line2.setLayoutParams( lp1 );
				line.addView(line2);

				// picture for this checkbox item
				MMDImageView image2 = new MMDImageView(context);
				String path = AppUtils.getSubdir(key) + option.value;
				image2.setImageBitmap( globalState.getCachedState().loadScaledBitmap(path, AppUtils.dpToPx( context, 128 ), AppUtils.dpToPx( context, 128 ) ) );
				image2.setPadding(padding, padding, padding, padding);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams( AppUtils.dpToPx( context, 128 ),  AppUtils.dpToPx( context, 128 ) );
				lp2.weight = 0;
				image2.setLayoutParams( lp2 );
				line2.addView(image2);

				// text for this checkbox item
				MMDTextView title2 = createTextView();
				title2.setText( option.text );
				title2.setTextSize( TypedValue.COMPLEX_UNIT_SP, 14 );
				title2.setGravity( Gravity.LEFT );
				title2.setPadding( padding, padding, padding, padding );
				LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT );
				lp3.weight = 1;
				title2.setLayoutParams( lp3 );
				line2.addView(title2);
			}

		} else
		if (item.layout.layout == ContentType.LINEINPUT1) {

			choicePanel = createChoicePanel(AppUtils.dpToPx( context, 150 ), AppUtils.dpToPx( context, 300 ));

			if (item.layout.options.size() > 0) {
				ItemOption option = item.layout.options.get(0);

				// row layout
				LinearLayout line = new LinearLayout(context);
				line.setGravity(Gravity.CENTER);
				MatchParentLayoutParams lp0 = new MatchParentLayoutParams();
				line.setLayoutParams(lp0);
				choicePanel.addView(line);

				// text input field
				MMDTextInputControl et = createTextInput();
				et.setTextSize( TypedValue.COMPLEX_UNIT_SP, 18 );
				et.setGravity( Gravity.CENTER );
				// Clearing the multi-line flag together with setLines(1) keeps the answer on one
				// line. BLOCKINPUT1 sets the flag instead.
				et.setInputType( et.getInputType() & ~InputType.TYPE_TEXT_FLAG_MULTI_LINE );
				et.setLines( 1 );
				et.setPadding( padding, padding, padding, padding );
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams( AppUtils.dpToPx( context, 250 ),  LayoutParams.WRAP_CONTENT );
				lp2.weight = 1;
				et.setLayoutParams(lp2);
				line.addView(et);

				// The watcher is given this view. showFeedback and sendResults later read the
				// typed answer from cell 0's label in the current row.
				et.addTextChangedListener( new TextInputWatcher(this) );
			}

		} else
		if (item.layout.layout == ContentType.TEXTLINEINPUT1) {

			choicePanel = createChoicePanel(AppUtils.dpToPx( context, 150 ), AppUtils.dpToPx( context, 300 ));

			if (item.layout.options.size() > 0) {
				ItemOption option = item.layout.options.get(0);

				// row layout
				LinearLayout line = new LinearLayout(context);
				line.setGravity(Gravity.CENTER);
				line.setOrientation(LinearLayout.VERTICAL);
				MatchParentLayoutParams lp0 = new MatchParentLayoutParams();
				line.setLayoutParams(lp0);
				choicePanel.addView(line);

				// text input field
				MMDTextInputControl et = createTextInput();
				et.setTextSize( TypedValue.COMPLEX_UNIT_SP, 18 );
				et.setGravity( Gravity.CENTER );
				et.setInputType( et.getInputType() & ~InputType.TYPE_TEXT_FLAG_MULTI_LINE );
				et.setLines( 1 );
				et.setPadding( padding, padding, padding, padding );
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams( AppUtils.dpToPx( context, 250 ),  LayoutParams.WRAP_CONTENT );
				lp2.weight = 1;
				et.setLayoutParams(lp2);
				line.addView(et);

				// TODO: use inline watch faster
				et.addTextChangedListener(new TextInputWatcher(this));

				// text for this checkbox item
				MMDTextView title2 = createTextView();
				title2.setText( option.text );
				title2.setTextSize( TypedValue.COMPLEX_UNIT_SP, 14 );
				title2.setGravity( Gravity.LEFT );
				title2.setPadding( padding, padding, padding, padding );
				LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT );
				lp3.weight = 1;
				title2.setLayoutParams( lp3 );
				line.addView(title2);
			}

		} else
		if (item.layout.layout == ContentType.BLOCKINPUT1) {

			choicePanel = createChoicePanel(AppUtils.dpToPx( context, 150 ), AppUtils.dpToPx( context, 300 ));

			if (item.layout.options.size() > 0) {
				ItemOption option = item.layout.options.get(0);

				// row layout
				LinearLayout line = new LinearLayout(context);
				line.setGravity(Gravity.CENTER);
				MatchParentLayoutParams lp0 = new MatchParentLayoutParams();
				line.setLayoutParams(lp0);
				choicePanel.addView(line);

				// text input field
				MMDTextInputControl et = createTextInput();
				et.setTextSize( TypedValue.COMPLEX_UNIT_SP, 18 );
				et.setGravity( Gravity.CENTER );
				et.setInputType( et.getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE );
				et.setPadding( padding, padding, padding, padding );
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams( AppUtils.dpToPx( context, 250 ),  AppUtils.dpToPx( context, 150 ) );
				lp2.weight = 1;
				et.setLayoutParams(lp2);
				line.addView(et);

				// TODO: use inline watch faster
				et.addTextChangedListener(new TextInputWatcher(this));
			}

		}


		// Null when the content type matched none of the branches, leaving only the title and
		// image on the page.
		if (choicePanel != null) {
			parentLayout.addView( choicePanel );
		}
	}


	/**
	 * Grades the current item and shows either its success label or its hint. The outcome is
	 * stored in the row: selected records whether the answer was correct, and number holds the
	 * points earned. showResults, sendResults and the required-item check all read these.
	 */
	protected void showFeedback() {

		final ScreenItem item = survey.items.get(state.selectedIndex);
		final CheckboxRow row = state.rows.get(state.selectedIndex);
		boolean wasAnsweredCorrectly;

		RelativeLayout rl = createRootLayout();
		rl.setGravity( Gravity.CENTER );


		final int padding = AppUtils.dpToPx(context, 5);


		// We want 2 vertical items, a scrollview that fills all available space
		// and below it a button that is always visible.
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams( new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT ) );
		rl.addView(ll);


		MMDScrollView sv = new MMDScrollView(context);
		LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT );
		lp0.weight = 1;
		sv.setLayoutParams( lp0 );
		ll.addView( sv );


		MMDTextView title = createTextView();

		// Example with correct ids {2,5}: selecting 2 and 5 counts 2 matches, equal to the id
		// count, so the answer is correct. Selecting only 2 counts 1, not 2, so it is wrong.
		// Selecting 2, 5 and 7 stops at 7 because 7 is not in the list, so it is wrong.
		if (item.action.answerType == AnswerType.CHECKSELECTION) {

			// every selected choice must be a right one, and all right ones must be selected
			wasAnsweredCorrectly = true;
			int selectedCorrectItems = 0;
			for (int i=0; i<row.cells.size(); i++) {
				if (row.cells.get(i).selected) {

					boolean isCorrect = false;
					for (int j=0; j<item.action.selections.ids.size(); j++) {
						int correctAnswer = item.action.selections.ids.get(j);
						if (row.cells.get(i).value == correctAnswer) {
							isCorrect = true;
							selectedCorrectItems ++;
							break;
						}
					}
					if (!isCorrect) {
						wasAnsweredCorrectly = false;
						break;
					}
				}
			}
			// A correct subset alone is not enough, so missing any right choice fails the answer.
			// An item with no correct ids is correct only if nothing is selected.
			if ( selectedCorrectItems != item.action.selections.ids.size() ) {
				wasAnsweredCorrectly = false;
			}

		} else
		if (item.action.answerType == AnswerType.CHECKTEXT) {

			// User entered a text field, make sure it was correct.
			String enteredText = row.cells.get(0).label.toLowerCase();
			// The entered text and the stored answer are lowercased but not trimmed, and compared
			// exactly, so "Paris " does not match "paris".
			wasAnsweredCorrectly = ( item.action.text.value.toLowerCase().equals(enteredText) );

		} else {

			// This page does not need any answer, therefore it was correctly answered.
			wasAnsweredCorrectly = true;
		}


		if (wasAnsweredCorrectly) {

			row.selected = true;
			// The points are all or nothing: the full item.action.count for a correct answer, and
			// 0 otherwise.
			row.number = item.action.count;
			title.setText( item.action.label );

		} else {

			row.selected = false;
			row.number = 0;
			title.setText( item.action.hint );
		}

		title.setTextSize( TypedValue.COMPLEX_UNIT_SP, 18 );
		title.setGravity( Gravity.CENTER );
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT );
		lp2.weight = 1;
		title.setLayoutParams( lp2 );
		sv.addView(title);


		// We cannot skip this question yet...
		View next;
		// Only the label changes. Both buttons share one listener, and moveToNextPage decides
		// whether the same question comes back.
		if ( ! item.action.required   ||  state.rows.get(state.selectedIndex).selected ) {

			next = createButton(context.getString(R.string.survey_next));
		} else {

			next = createButton(context.getString(R.string.survey_try_again));
		}

		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT );
		lp3.weight = 0;
		lp3.setMargins(padding, padding, padding, padding);
		next.setLayoutParams(lp3);
		ll.addView( next );
		next.setOnClickListener( new PageForwardClickListener(this) );


		showView( rl );
	}


	/**
	 * Totals the points, shows the optional header, footer and percentage, then either offers a
	 * restart or records completion. Example: graded items worth 2 and 3 with only the first
	 * correct give 2 of 5, shown as "40%". Items marked NOANSWERNEEDED count toward neither total.
	 */
	protected void showResults() {

		final int padding = AppUtils.dpToPx(context, 5);

		int counterUser = 0;
		int counterPotential = 0;
		for (int i=0; i<survey.items.size(); i++) {

			final ScreenItem item = survey.items.get(i);
			final CheckboxRow row = state.rows.get(i);

			// ignore items that did not need an answer
			if (item.action.answerType != AnswerType.NOANSWERNEEDED) {
				counterPotential += item.action.count;
				counterUser += row.number;
			}
		}

		// Kept for the results sent by sendResults().
		state.selectedRow = counterPotential;
		// userscore is read from selectedCell and potentialscore from selectedRow, so these two
		// fields must be set before sendResults is called.
		state.selectedCell = counterUser;


		RelativeLayout rl = createRootLayout();
		rl.setGravity( Gravity.CENTER );


		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams( new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT ) );
		rl.addView(ll);


		if (survey.navigation.header.enabled) {

			MMDTextView title = createTextView();
			title.setText( survey.navigation.header.text );
			title.setTextSize( TypedValue.COMPLEX_UNIT_SP, 18 );
			title.setGravity( Gravity.CENTER );
			title.setPadding( padding, padding, padding, padding );
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT );
			lp2.weight = 0;
			title.setLayoutParams( lp2 );
			ll.addView(title);
		}


		// The percentage is only shown together with the footer text.
		if (survey.navigation.footer.enabled) {

			MMDTextView title = createTextView();
			title.setText( survey.navigation.footer.text );
			title.setTextSize( TypedValue.COMPLEX_UNIT_SP, 18 );
			title.setGravity( Gravity.CENTER );
			title.setPadding( padding, padding, padding, padding );
			LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT );
			lp3.weight = 0;
			title.setLayoutParams( lp3 );
			ll.addView(title);

			double flScore = 100.0 * counterUser / counterPotential;
			// "%.0f" rounds to a whole number using the default locale, so 2 of 3 gives 66.67 and
			// shows as "67%".
			String score = String.format("%.0f", flScore) + "%";
			MMDTextView title2 = createTextView();
			title2.setText( score );
			title2.setTextSize( TypedValue.COMPLEX_UNIT_SP, 30 );
			title2.setGravity( Gravity.CENTER );
			title2.setPadding( padding, padding, padding, padding );
			LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT );
			lp4.weight = 0;
			title2.setLayoutParams( lp4 );
			ll.addView(title2);
		}


		// Repeatable and one-shot surveys are mutually exclusive. Without menu.visible a Restart
		// button is offered. With it, the survey is marked completed below instead.
		if ( ! survey.menu.visible ) {

			View wipe = createButton(context.getString(R.string.survey_restart));
			LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT );
			lp3.weight = 0;
			wipe.setLayoutParams(lp3);
			ll.addView( wipe );
			wipe.setOnClickListener( new SurveyRefreshClickListener(this) );
		}


		showView( rl );


		// send remote results if site owner wanted to
		if ( survey.navigation.body.note.enabled ) {

			// Sent after the results page is shown. sendResults also skips sending when the URL is
			// empty.
			sendResults();
		}


		// once survey is done, stop showing it
		if ( survey.menu.visible ) {

			// After this, showCurrentPage goes to the already-answered page on every later visit,
			// because shouldShowSurvey reads the same preference key.
			markSurveyCompleted();
		}
	}


	/**
	 * Shown from createView when the survey id matched no screen. This text is fixed and not taken
	 * from resources.
	 */
	protected void showNoSurvey() {
		RelativeLayout rl = createRootLayout();
		rl.setGravity( Gravity.CENTER );

		MMDTextView title = createTextView();
		title.setText( "Sorry, there is currently no survey attached to this item. Contact the app owner." );
		title.setTextSize( TypedValue.COMPLEX_UNIT_SP, 18 );
		title.setGravity( Gravity.CENTER );
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT );
		lp.weight = 1;
		title.setLayoutParams( lp );
		rl.addView(title);

		showView( rl );
	}


	/**
	 * The page is appended before showNext, so it becomes the displayed child. The slide
	 * animations are set only after the first transition, so that transition is not animated and
	 * later ones slide in from the right and out to the left.
	 */
	protected void showView(View v) {
		flipper.addView( v );
		flipper.showNext();
		flipper.setInAnimation( AnimationUtils.loadAnimation(context, R.anim.slideinright) );
		flipper.setOutAnimation( AnimationUtils.loadAnimation(context,R.anim.slideoutleft) );
	}


	/**
	 * Every label gets the survey text colour from borderColor2. Color.parseColor throws
	 * IllegalArgumentException for a string it cannot parse. If surveyStyle.text names a font file
	 * it is loaded from the app subdirectory; on failure a warning is logged and the default
	 * typeface stays.
	 */
	protected MMDTextView createTextView() {

		MMDTextView title = new MMDTextView(context);
		title.setCustomizable( false );
		title.setTextColor( Color.parseColor( surveyStyle.borderColor2 ) );

		Typeface customTypeface = Typeface.DEFAULT;
		if ( ! surveyStyle.text.equals("") ) {
			String path = AppUtils.getSubdir(context.getString(R.string.app_key)) + surveyStyle.text;
			try {
				customTypeface = Typeface.createFromFile( path );
				title.setTypeface( customTypeface );
			} catch (RuntimeException e) {
				Log.w( "BrineTec", "Typeface.createFromFile() exception for path " + path );
			}
		}

		return title;
	}


	/**
	 * Same colour and font rules as createTextView, but setCustomizable is not called here.
	 */
	protected MMDTextInputControl createTextInput() {

		MMDTextInputControl title = new MMDTextInputControl(context);
		title.setTextColor( Color.parseColor( surveyStyle.borderColor2 ) );

		Typeface customTypeface = Typeface.DEFAULT;
		if ( ! surveyStyle.text.equals("") ) {
			String path = AppUtils.getSubdir(context.getString(R.string.app_key)) + surveyStyle.text;
			try {
				customTypeface = Typeface.createFromFile( path );
				title.setTypeface( customTypeface );
			} catch (RuntimeException e) {
				Log.w( "BrineTec", "Typeface.createFromFile() exception for path " + path );
			}
		}

		return title;
	}


	/**
	 * Only the font is applied to buttons, so they keep MMDButton's own colours.
	 */
	protected View createButton(String label) {
		MMDButton button = new MMDButton(context);
		button.setText(label);

		Typeface customTypeface = Typeface.DEFAULT;
		if ( ! surveyStyle.text.equals("") ) {
			String path = AppUtils.getSubdir(context.getString(R.string.app_key)) + surveyStyle.text;
			try {
				customTypeface = Typeface.createFromFile( path );
				button.setTypeface( customTypeface );
			} catch (RuntimeException e) {
				Log.w( "BrineTec", "Typeface.createFromFile() exception for path " + path );
			}
		}

		return button;
	}


	/**
	 * Every page starts from this full-size RelativeLayout. Callers centre its content with
	 * gravity.
	 */
	protected RelativeLayout createRootLayout() {

		RelativeLayout rl = new RelativeLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
		rl.setLayoutParams( lp );
		return rl;
	}


	/**
	 * Adds a 32 dp gray checkbox image and stores it in cell.view so the click listener can update
	 * it. The listener goes on clickParent, not on the image, so the whole row reacts. The caller
	 * adds the returned image to the row.
	 */
	protected View createCheckbox(View clickParent, SelectionMode mode, CheckboxRow row, CheckboxCell cell) {

		final int padding = AppUtils.dpToPx(context, 5);
		final int width =	AppUtils.dpToPx(context, 32);

		MMDImageView iv = new MMDImageView(context);
		iv.setImageResource(R.drawable.checkboxgray);
		iv.setPadding(padding, padding, padding, padding);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams( width,  width );
		lp2.weight = 0;
		iv.setLayoutParams( lp2 );
		cell.view = iv;								// reference the image so the cell state can be shown

		clickParent.setOnClickListener( new CheckboxClickListener(this, mode, row, cell, iv) );

		return iv;
	}


	/**
	 * The completion flag is only consulted when menu.visible is true. Surveys without it are
	 * shown every time.
	 */
	public boolean shouldShowSurvey() {
		boolean shouldShow = true;

		if (survey.menu.visible) {
			// The key embeds the survey index, so survey 3 uses "survey_3_was_completed".
			// markSurveyCompleted must build the same string.
			String prefName = "survey_" + survey.index + "_was_completed";
			// Mode 0 is Context.MODE_PRIVATE. The file name comes from AppUtils.getPrefsName.
			SharedPreferences sp = context.getSharedPreferences(AppUtils.getPrefsName(context), 0);
			boolean wasCompleted = sp.getBoolean( prefName, false );
			if (wasCompleted) {

				shouldShow = false;
			}
		}

		return shouldShow;
	}


	/**
	 * Writes the flag that shouldShowSurvey checks. commit() writes synchronously and returns
	 * before the results page code continues.
	 */
	public void markSurveyCompleted() {

		String prefName = "survey_" + survey.index + "_was_completed";
		SharedPreferences sp = context.getSharedPreferences(AppUtils.getPrefsName(context), 0);
		SharedPreferences.Editor spe = sp.edit();
		spe.putBoolean( prefName, true );
		spe.commit();
	}


	// Sends the answers and the score as JSON to the configured URL.
	public void sendResults() {

		// The target URL is stored in the body note's text. An empty string skips sending
		// entirely.
		String url = survey.navigation.body.note.text;
		if ( ! url.equals("") ) {
			try {

				JSONObject json = new JSONObject();

				// The top-level object has name, surveyid, an answers array with one entry per
				// item in order, and a score object.
				json.put( "name", survey.title );
				json.put( "surveyid", survey.index );

				JSONArray jsonAnswers = new JSONArray();
				for (int i = 0; i < survey.items.size(); i++) {
					ScreenItem item = survey.items.get(i);
					CheckboxRow row = state.rows.get(i);


					JSONObject jsonItem = new JSONObject();

					jsonItem.put( "pageid", item.position );
					jsonItem.put( "questiontext", item.style.title );

					// Ungraded items report only their page id and question text, plus any
					// selections or typed text.
					if ( item.action.answerType != AnswerType.NOANSWERNEEDED ) {
						jsonItem.put( "rightanswer", row.selected );
						jsonItem.put( "earnedscore", row.number );
					}


					int checkedCount = 0;
					JSONArray jsonAnswer = new JSONArray();
					// Selected cell j is reported with option j's text, so this relies on cells
					// and options sharing the same order and indexes.
					for (int j = 0; j < row.cells.size(); j++) {
						if (row.cells.get(j).selected) {
							JSONObject jsonSelection = new JSONObject();
							jsonSelection.put("choiceid", row.cells.get(j).value);
							jsonSelection.put("text", item.layout.options.get(j).text);
							jsonAnswer.put( jsonSelection );
							checkedCount ++;
						}
					}
					if (checkedCount > 0) {
						jsonItem.put( "checkedselections", jsonAnswer );
					}


					// Cell 0's label holds typed input for the text layouts. It is included
					// whenever it is non-empty, whatever the item type.
					if (row.cells.size() > 0  &&  !row.cells.get(0).label.equals("")) {
						JSONObject jsonSelection = new JSONObject();
						jsonSelection.put("userinput", row.cells.get(0).label);
						jsonItem.put("answeredtext", jsonSelection);
					}

					jsonAnswers.put( jsonItem );
				}
				json.put( "answers", jsonAnswers );

				JSONObject jsonScore = new JSONObject();
				// These are the totals computed by showResults: selectedCell holds the user's
				// points and selectedRow the possible points.
				jsonScore.put("userscore", state.selectedCell);
				jsonScore.put("potentialscore", state.selectedRow);
				json.put("score", jsonScore);

				// The JSON object and URL are handed to SurveyDialogHelper to send.
				SurveyDialogHelper.sendSurveyResults(context, json, url);

			} catch (JSONException e) {
				// When the JSON cannot be built, the error is logged and nothing is sent.
				Log.e( "BrineTec", "Failed to build JSON output while sending survey." );
				e.printStackTrace();
			}
		}
	}
}
