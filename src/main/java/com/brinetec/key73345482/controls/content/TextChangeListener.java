/*
 * TextWatcher that copies the whole text into the owning TextInputControl after each edit; only
 * afterTextChanged acts, because the finished text is read from the Editable there, so the other
 * two callbacks stay empty.
 */
package com.brinetec.key73345482.controls.content;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the text input's text, which getValue returns and saveState keeps, as the user types.
 */
class TextChangeListener implements TextWatcher {

	final TextInputControl owner;

	TextChangeListener(TextInputControl owner) {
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
		owner.text = s.toString();
	}
}
