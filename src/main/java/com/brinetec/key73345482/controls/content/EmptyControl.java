/*
 * A control whose createView does nothing, so it builds no view of its own and adds no children.
 */
package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

public class EmptyControl extends BaseControl {

	public EmptyControl(Context context, com.brinetec.key73345482.model.Control definition) {
		super(context, definition);		
	}

	@Override
	public void createView(ViewGroup root, Bundle savedInstanceState) {
		
	}
}
