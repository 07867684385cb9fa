/*
 * Wraps the view of the first child control in a black LinearLayout. The child fills the layout,
 * and the child definition's paddings become its margins. The control's own margins become the
 * layout's padding. Children after the first are never built.
 */
package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brinetec.key73345482.model.ContainerControl;
import com.brinetec.key73345482.model.SlideMenuHelper;

public class LinearLayoutControl extends BaseControl {

	protected ContainerControl model;
	
	public LinearLayoutControl(Context context, com.brinetec.key73345482.model.Control definition) {
		super(context, definition);
		
		// The definition must be a ContainerControl. model.children sets how many times the loop
		// runs, while children holds the built controls.
		model = (ContainerControl) definition;
	}

	@Override
	public void createView(ViewGroup root, Bundle savedInstanceState) {
		
		//root view
		rootView = new LinearLayout(context);
		rootView.setBackgroundColor(Color.parseColor("#000000"));
		
		//add children controls
		for (int i = 0; i < model.children.size(); i++) {			
			
			// Only index 0 is built. With three children the loop runs three times but adds one
			// view; with none it adds nothing.
			if (i == 0) {
				
				//insert
				children.get(0).createView((ViewGroup)rootView, savedInstanceState);				
				View childView = children.get(0).getView();
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT,
												LinearLayout.LayoutParams.MATCH_PARENT);
				
				// The child definition's paddings become margins around the child inside the
				// layout.
				SlideMenuHelper.setMarginsDp(params, rootView, children.get(0).definition.paddings.left, children.get(0).definition.paddings.top, children.get(0).definition.paddings.right, children.get(0).definition.paddings.bottom);
				childView.setLayoutParams(params);
				
				((LinearLayout)rootView).addView(childView);
				
			}			
			
		}
		
		//set padding
		SlideMenuHelper.setPaddingDp(rootView, definition.margins.left, definition.margins.top, definition.margins.right, definition.margins.bottom);
		
	}
	
}
