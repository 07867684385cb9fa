/*
 * Builds a single-field text input from an input model and keeps its current value in the text
 * field. createView seeds the value from a stored credential under the model name. It sets size,
 * colour, keyboard type, typeface and line mode, then attaches a TextChangeListener bound to this
 * control. The value is saved to and restored from the bundle under a key built from the model's
 * sort order. isValid requires a non-empty value only when the model is a password.
 */
package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.MMDTextInputControl;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.InputControl;
import com.brinetec.key73345482.model.LoginHelper;
import com.brinetec.key73345482.model.SlideMenuHelper;

public class TextInputControl extends Control {

	
	/**
	 * Starts empty and can become null after restoreState; getValue maps null to an empty string.
	 */
	protected String text = ""; // current text of the input
	
	public TextInputControl(Context context, com.brinetec.key73345482.model.Control model) {
		super(context, model);
	}

	@Override
	public void createView(ViewGroup parent, Bundle savedInstanceState) {
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.cttextinput, parent, false);
		
		// This local variable named text is the view; the control's value is this.text, which the
		// lines below read and write explicitly.
		MMDTextInputControl text = (MMDTextInputControl) view;
		
		InputControl im = (InputControl)model;
		text.setControl(im);
		
		if (!im.name.equals("")) {
			// A named input is prefilled from LoginHelper's stored credential for that name; when
			// that returns null, the current value is kept.
			String init = LoginHelper.loadCredential(context, im.name);
			if (init != null) {
				this.text = init;
			}
		}

		text.setText(this.text);
		text.setTextSize(im.fontSize);
		text.setTextColor(Color.parseColor(im.textColor));
		
		// The model input types NUMBER, PHONE_NUMBER and EMAIL_ADDRESS get matching keyboard
		// classes; any other type gets plain text.
		switch(im.inputType) {
		case NUMBER:
			text.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case PHONE_NUMBER:
			text.setInputType(InputType.TYPE_CLASS_PHONE);
			break;
		case EMAIL_ADDRESS:
			text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			break;
		default:
			text.setInputType(InputType.TYPE_CLASS_TEXT);
			break;		
		
		}
		
		
		Typeface customTypeface = Typeface.DEFAULT;
		// When the model's text field is non-empty, it names a font file in the app subdirectory;
		// on failure a warning is logged and the typeface is left unchanged. Otherwise multiline
		// selects bold, required selects italic, and both together give bold italic.
		if (!im.text.equals("")) {
			String path = AppUtils.getSubdir(context.getString(R.string.app_key)) + im.text;
			try {
				Typeface font = Typeface.createFromFile(path);
				text.setTypeface(font);
			} catch(RuntimeException e) {
				Log.w("BrineTec", "Typeface.createFromFile() exception for path " + path);
			}
		} else {
			if (im.multiline && im.required) {
				text.setTypeface(customTypeface, Typeface.BOLD_ITALIC);
			} else if (im.multiline) {
				text.setTypeface(customTypeface, Typeface.BOLD);
			} else if (im.required) {
				text.setTypeface(customTypeface, Typeface.ITALIC);
			} else {
				text.setTypeface(customTypeface);
			}
		}
		
		// These lines run after setInputType above, so they adjust its flags instead of being
		// overwritten. readOnly adds the multi-line flag; otherwise the flag is cleared and the
		// field is held to one line.
		if (im.readOnly) {
			text.setInputType(text.getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		} else {
			text.setInputType(text.getInputType() & (~InputType.TYPE_TEXT_FLAG_MULTI_LINE));
			text.setLines(1);
		}
		// A numeric model masks the typed characters as password dots.
		if (im.numeric) {
			text.setTransformationMethod(new PasswordTransformationMethod());
		}
	
		TextChangeListener cl = new TextChangeListener(this);
		text.addTextChangedListener(cl);

		SlideMenuHelper.setPaddingDp(view, model.margins.left, model.margins.top, model.margins.right, model.margins.bottom);
	
	}

	@Override
	public Object getValue() {
		return text == null ? "" : text;
	}

	@Override
	public boolean isValid() {
		InputControl im = (InputControl)model;
		// A non-password input is always valid; a password input is valid only with a non-null,
		// non-empty value.
		return !im.password || (text != null && !text.equals(""));  
	}

	@Override
	public void saveState(Bundle savedInstanceState) {
		// The key is the sort order followed by "_text", for example "3_text" for sort order 3.
		// Inputs that share a bundle therefore need different sort orders.
		savedInstanceState.putSerializable(model.sortOrder + "_text", text);
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
		// A missing key leaves text null; getValue then reports an empty string.
		text = savedInstanceState.getString(model.sortOrder + "_text");
		MMDTextInputControl t = (MMDTextInputControl)view;
		t.setText(text);
	}

}
