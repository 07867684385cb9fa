/*
 * Stacks all child controls inside a DockItemLayout that draws the definition's background image,
 * fill, border and rounded corners. Each child that builds a view fills the parent, is aligned to
 * the top, and gets its definition's paddings as margins. A non-empty label makes the whole area
 * tappable through RoundedBackgroundClickListener. refresh reloads the background after the base
 * refresh, and release clears it before the base release.
 */
package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brinetec.key73345482.controls.DockItemLayout;
import com.brinetec.key73345482.model.PressTarget;
import com.brinetec.key73345482.model.SlideMenuHelper;

public class RoundedBackgroundControl extends BaseControl {

	protected final com.brinetec.key73345482.model.FrameControl model;	
	
	protected DockItemLayout roundedLayout;
	
	public RoundedBackgroundControl(Context context, com.brinetec.key73345482.model.Control definition) {
		super(context, definition);		
		// The definition must be the model FrameControl, not the FrameControl class in this
		// package, or the cast fails.
		model = (com.brinetec.key73345482.model.FrameControl)definition;
	}

	@Override
	public void createView(ViewGroup root, Bundle savedInstanceState) {
		
		rootView = new DockItemLayout(context);
		roundedLayout = (DockItemLayout) rootView; 		
		roundedLayout.setControl(this);
		roundedLayout.setBackgroundImage(definition.backgroundImage);
		roundedLayout.setBackgroundPaint(definition.backgroundColor, definition.borderWidth);
		// paddingTop is used as the border width and paddingLeft as the corner radius. For
		// example, a paddingLeft of 8 gives corners of radius 8.
		roundedLayout.setBorderPaint(definition.borderColor, definition.paddingTop);
		roundedLayout.setCornerRadius(definition.paddingLeft);
		
		//add children controls
		for (int i = 0; i < children.size(); i++) {		
			
			//insert
			children.get(i).createView((ViewGroup)rootView, savedInstanceState);				
			View childView = children.get(i).getView();
				
			// A child whose getView returns null is skipped and never added.
			if (childView != null) {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
												FrameLayout.LayoutParams.MATCH_PARENT,
												FrameLayout.LayoutParams.MATCH_PARENT);
				
				SlideMenuHelper.setMarginsDp(params, rootView, children.get(i).definition.paddings.left, children.get(i).definition.paddings.top, children.get(i).definition.paddings.right, children.get(i).definition.paddings.bottom);
				params.gravity = Gravity.TOP;
				childView.setLayoutParams(params);
				
				roundedLayout.addView(childView);				
			}
			
		}	
		
		//set listener
		if (!definition.label.equals("")) {
			// rootView must implement PressTarget for this cast to succeed.
			rootView.setOnClickListener(new RoundedBackgroundClickListener(this));
			((PressTarget)rootView).setWantsToShowSomething(true);
		}
		
		//set padding
		SlideMenuHelper.setPaddingDp(rootView, definition.margins.left, definition.margins.top, definition.margins.right, definition.margins.bottom);
		
	}
	
	@Override
	public void refresh() {
		
		super.refresh();
		
		// roundedLayout is set only in createView, so createView must have run before refresh or
		// release.
		roundedLayout.reloadBackground();
		
	}
	
	@Override
	public void release() {
		
		roundedLayout.clearBackground();
		super.release();
		
	}
	
}
