/*
 * Form control with no view whose value is the model's text, resolved once, when createView runs,
 * against the data source found for this control.
 */
package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.brinetec.key73345482.model.DataSourceBaseObject;
import com.brinetec.key73345482.model.DataSourceManager;
import com.brinetec.key73345482.model.TextSetting;

/**
 * Hidden text of a form: it builds no view, and its value is the model's text, resolved against
 * the page's data.
 */
public class TextController extends Control {

	/**
	 * Starts as an empty text, so getValue called before createView never gives null.
	 */
	protected String text = "";

	public TextController(Context context, com.brinetec.key73345482.model.Control model) {
		super(context, model);
	}

	@Override
	public void createView(ViewGroup parent, Bundle savedInstanceState) {
		TextSetting m = (TextSetting) model;
		// The raw text stays the value when no data source is found for this control.
		text = m.text;
		DataSourceBaseObject ref = DataSourceManager.findDataSource(this);
		if (ref != null) {
			text = ref.resolveTemplate(context, m.text);
		}
	}

	@Override
	public Object getValue() {
		return text;
	}
}
