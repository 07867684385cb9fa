/*
 * Draws a filled colored box with no children. The definition's border color is used as the fill,
 * and the definition's margins are applied as padding inside the box.
 */
package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.brinetec.key73345482.controls.ColoredLinearLayout;
import com.brinetec.key73345482.model.SeparatorControl;
import com.brinetec.key73345482.model.SlideMenuHelper;

public class FrameControl extends Control {
	
	protected final SeparatorControl model;
	
	protected ColoredLinearLayout innerView;

	public FrameControl(Context context, com.brinetec.key73345482.model.Control definition) {
		super(context, definition);
		
		// The definition must be a SeparatorControl, or the cast fails when the control is
		// constructed.
		model = (SeparatorControl)definition;
	}

	@Override
	public void createView(ViewGroup root, Bundle savedInstanceState) {
		
		rootView = new ColoredLinearLayout(context);
		// innerView and rootView are the same object; innerView keeps the concrete
		// ColoredLinearLayout type.
		innerView = (ColoredLinearLayout) rootView;
		innerView.setControl(this);
		((ColoredLinearLayout)rootView).setFillPaint(definition.borderColor, 100);
		
		
		//set padding
		SlideMenuHelper.setPaddingDp(rootView, definition.margins.left, definition.margins.top, definition.margins.right, definition.margins.bottom);
		
	}
}
