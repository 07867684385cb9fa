/*
 * Shows only the view of its first child control, or an empty TextView when it has no children.
 */
package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

public class FirstChildControl extends BaseControl {

	public FirstChildControl(Context context, com.brinetec.key73345482.model.Control definition) {
		super(context, definition);		
	}

	@Override
	public void createView(ViewGroup root, Bundle savedInstanceState) {
		
		if (children.size() == 0) {

			rootView = new TextView(context);
			
		} else {
			
			// The child must build its view before getView is read. Any children after the first
			// are never created.
			children.get(0).createView(root, savedInstanceState);
			
			rootView = children.get(0).getView();
			
		}
		
	}
}
