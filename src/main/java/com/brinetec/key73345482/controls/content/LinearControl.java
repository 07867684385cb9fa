/*
 * Builds a LinearLayout container from the control's child controls, added in order. Each child's
 * weight, vertical gravity and margins come from its model. The container draws the model's
 * background image, colour and border, and becomes clickable when the model's label is set. Its
 * background image is cleared on pause and reloaded on resume, around the base lifecycle calls.
 */
package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.brinetec.key73345482.controls.MMDLinearLayout;
import com.brinetec.key73345482.model.GridControl;
import com.brinetec.key73345482.model.PressTarget;
import com.brinetec.key73345482.model.SlideMenuHelper;

public class LinearControl extends BaseControl {
	protected final GridControl model;
	/**
	 * Same object as rootView, assigned in createView.
	 */
	protected MMDLinearLayout view;
	
	public LinearControl(Context context, com.brinetec.key73345482.model.Control model) {
		super(context, model);
		this.model = (GridControl) model;
	}
	
	/**
	 * Builds a new linear layout
	 */
	@Override
	public void createView(ViewGroup root, Bundle savedInstanceState) {
		// The layout is created in code rather than inflated from a resource.
		rootView = new MMDLinearLayout(context);
		view = (MMDLinearLayout) rootView;
		
		view.setControl(this);
		view.setBackgroundImage(this.controlModel.backgroundImage);
		view.setBackgroundPaint(this.controlModel.backgroundColor, this.controlModel.borderWidth);
		view.setBorderPaint(this.controlModel.borderColor, this.controlModel.paddingTop);
		view.setCornerRadius(this.controlModel.paddingLeft);
		
		LinearLayout layout = (LinearLayout) rootView;
		layout.setBaselineAligned(false);
		
		for (int i=0;i<children.size();i++) {
			children.get(i).createView((ViewGroup) rootView, savedInstanceState);
			View v = children.get(i).getView();
			if (v != null) {
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// visible true gives weight 0 and false gives weight 1. width picks vertical
				// gravity: 0 is top, 1 is center, anything else is bottom.
				if (children.get(i).controlModel.visible) params.weight = 0;
				else params.weight = 1;
				if (children.get(i).controlModel.width == 0) params.gravity =  Gravity.TOP;
				else if (children.get(i).controlModel.width == 1) params.gravity =  Gravity.CENTER;
				else params.gravity =  Gravity.BOTTOM;
				
				// The child's paddings become its layout margins, in dp.
				SlideMenuHelper.setMarginsDp(params, rootView, children.get(i).controlModel.paddings.left, children.get(i).controlModel.paddings.top, children.get(i).controlModel.paddings.right, children.get(i).controlModel.paddings.bottom);
				
				v.setLayoutParams(params);
				layout.addView(v);				
			}
		}
		
		// A non-empty label makes the whole container a tap target; the cast requires rootView to
		// implement PressTarget.
		if (!this.controlModel.label.equals("")) {
			rootView.setOnClickListener(new LinearClickListener(this));
			((PressTarget) rootView).setWantsToShowSomething(true);
		}
		
		// The model's margins are applied as the container's own padding.
		SlideMenuHelper.setPaddingDp(rootView, this.controlModel.margins.left, this.controlModel.margins.top, this.controlModel.margins.right, this.controlModel.margins.bottom);
		
		// spacing is the alignment: 0 is left, 1 is center, and any other value is right.
		if (model.spacing == 0) layout.setGravity(Gravity.LEFT);
		else if (model.spacing == 1) layout.setGravity(Gravity.CENTER);
		else layout.setGravity(Gravity.RIGHT);		
	}

	@Override
	public void onResume() {
		// The base resume runs first, then the background image that onPause cleared is loaded
		// again.
		super.onResume();
		((MMDLinearLayout) rootView).refreshBackgroundImage();
	}
	
	@Override
	public void onPause() {
		((MMDLinearLayout) rootView).clearBackground();
		super.onPause();
	}

	@Override
	public void release() {
		super.release();
	}
}
