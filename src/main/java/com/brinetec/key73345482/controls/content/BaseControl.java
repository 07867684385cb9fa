/*
 * The constructor builds one child Control per model child and links each back as its parent.
 * Every lifecycle hook, refresh, clear, release and state call is then forwarded to the children
 * in list order. setBindingData collects typed values into the controls map under their binding
 * names.
 */
package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.os.Bundle;

import com.brinetec.key73345482.model.ContainerControl;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Base of container controls. The children are built from the model's children, in model order,
 * so children.get(i) belongs to the model child at index i (null when that model builds none).
 */
public abstract class BaseControl extends Control {

	public ArrayList<Control> children = new ArrayList<Control>();

	/**
	 * Controls built from loaded data, when the container repeats a template.
	 */
	public ArrayList<Control> dynamicItems = null;

	/**
	 * Pictures picked for this form, by binding name; uploaded when the form is sent.
	 */
	public LinkedHashMap<String, FormControl> controls = null;

	public BaseControl(Context context, com.brinetec.key73345482.model.Control model) {
		super(context, model);

		if (model instanceof ContainerControl) {
			for (com.brinetec.key73345482.model.Control childModel : ((ContainerControl) model).children) {
				Control child = childModel.createControl(context);
				if (child != null)
					child.parent = this;
				children.add(child);
			}
		}
	}

	// Hooks reach every child that has a view

	@Override
	public void onStart() {
		// A child whose getView is null is skipped here and in every forwarding method below.
		for (Control child : children)
			if (child != null && child.getView() != null)
				child.onStart();
	}

	@Override
	public void onStop() {
		for (Control child : children)
			if (child != null && child.getView() != null)
				child.onStop();
	}

	@Override
	public void onPause() {
		for (Control child : children)
			if (child != null && child.getView() != null)
				child.onPause();
	}

	@Override
	public void onResume() {
		for (Control child : children)
			if (child != null && child.getView() != null)
				child.onResume();
	}

	@Override
	public void onDestroy() {
		for (Control child : children)
			if (child != null && child.getView() != null)
				child.onDestroy();
	}

	@Override
	public void onShow() {
		for (Control child : children)
			if (child != null && child.getView() != null)
				child.onShow();
	}

	@Override
	public void onHide() {
		for (Control child : children)
			if (child != null && child.getView() != null)
				child.onHide();
	}

	@Override
	protected void refresh() {
		for (Control child : children)
			if (child != null && child.getView() != null)
				child.refresh();
	}

	@Override
	public void clear() {
		for (Control child : children)
			if (child != null && child.getView() != null)
				child.clear();
	}

	@Override
	public void release() {
		for (Control child : children)
			if (child != null && child.getView() != null)
				child.release();
	}

	@Override
	public boolean handleBack() {
		// The first child in list order that consumes the back key stops the loop, so later
		// children are not asked.
		for (Control child : children)
			if (child != null && child.getView() != null && child.handleBack())
				return true;
		return false;
	}

	@Override
	public void saveState(Bundle outState) {
		// All children write into one Bundle, so their keys must differ; DateTimeView, for one,
		// builds its key from model.name.
		for (Control child : children)
			if (child != null && child.getView() != null)
				child.saveState(outState);
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
		for (Control child : children)
			if (child != null && child.getView() != null)
				child.restoreState(savedInstanceState);
	}

	public void setBindingData(String name, FormControlType type, Object value) {
		// The map is made on first use and stays null until a value is bound.
		if (controls == null)
			controls = new LinkedHashMap<String, FormControl>();
		FormControl field = new FormControl();
		field.type = type;
		field.value = value;
		// Binding a name again replaces its value but keeps that name's first place in the
		// LinkedHashMap order.
		controls.put(name, field);
	}
}
