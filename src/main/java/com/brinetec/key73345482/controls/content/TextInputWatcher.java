/*
 * TextWatcher that writes the typed text into the label of the first cell of the row at the
 * survey's selected index, replacing it after every edit. The rows and the index are read from the
 * owning SurveyView's state on each call, so the text goes to whichever row is selected at that
 * moment.
 */
package com.brinetec.key73345482.controls.content;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the text typed as the answer of the survey's current question, in the first cell of its
 * row, where grading and the sent results read it.
 */
class TextInputWatcher implements TextWatcher {

	final SurveyView owner;

	TextInputWatcher(SurveyView owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		owner.state.rows.get(owner.state.selectedIndex).cells.get(0).label = s.toString();
	}
}
