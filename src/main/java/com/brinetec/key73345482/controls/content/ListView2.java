/*
 * Spinner control for a list model. createView builds the spinner over the model's display items,
 * styles both the closed view and each drop-down row with the model's font size, colour, bold and
 * italic, and pads it by the model's margins. The items and values are parallel lists, so getValue
 * maps the selected position into values. saveState and restoreState keep the position under a key
 * built from the model name, and both need createView to have run first, since they read the
 * spinner.
 */
package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brinetec.key73345482.controls.ControlSpinner;
import com.brinetec.key73345482.model.ListControl;
import com.brinetec.key73345482.model.SlideMenuHelper;

/**
 * Choice list of a form: shows the model's items, and its value is the value at the chosen item's
 * position.
 */
public class ListView2 extends Control {

	protected ControlSpinner spinner;

	public ListView2(Context context, com.brinetec.key73345482.model.Control model) {
		super(context, model);
	}

	@Override
	public void createView(ViewGroup parent, Bundle savedInstanceState) {
		final ListControl lm = (ListControl) model;

		spinner = new ControlSpinner(context);
		spinner.setControl(this);
		view = spinner;

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, lm.items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return style(super.getView(position, convertView, parent));
			}

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				return style(super.getDropDownView(position, convertView, parent));
			}

			private View style(View v) {
				TextView tv = (TextView) v;
				tv.setTextSize(lm.fontSize);
				tv.setTextColor(Color.parseColor(lm.color));
				// The two flags are OR-ed, so both set gives BOLD|ITALIC, which is BOLD_ITALIC,
				// and neither gives 0, which is NORMAL.
				tv.setTypeface(Typeface.DEFAULT, (lm.bold ? Typeface.BOLD : 0) | (lm.italic ? Typeface.ITALIC : 0));
				return v;
			}
		};
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		SlideMenuHelper.setPaddingDp(view, model.margins.left, model.margins.top, model.margins.right, model.margins.bottom);
	}

	@Override
	public void saveState(Bundle outState) {
		outState.putInt(model.name + "_item", spinner.getSelectedItemPosition());
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
		spinner.setSelection(savedInstanceState.getInt(model.name + "_item"));
	}

	@Override
	public Object getValue() {
		ListControl lm = (ListControl) model;
		int position = spinner.getSelectedItemPosition();
		// A position outside values, such as -1 when nothing is selected or an item past the end
		// of a shorter values list, gives null instead of throwing.
		if (position < 0 || position >= lm.values.size())
			return null;
		return lm.values.get(position);
	}
}
