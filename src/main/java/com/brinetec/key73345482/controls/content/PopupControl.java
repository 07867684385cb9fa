/*
 * Builds a popup from nested layers: a root FrameLayout holds a centred wrap-content frame. Inside
 * the frame are a fixed-size rounded box, holding the first child control, and a close button in
 * the top-right corner. Tapping the close button fades the frame out and then finishes the
 * activity.
 */
package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.MMDLinearLayout;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.ContainerControl;
import com.brinetec.key73345482.model.SlideMenuHelper;
import com.brinetec.key73345482.model.ViewStyler;

public class PopupControl extends BaseControl {	
	protected ContainerControl model;

	public PopupControl(Context context, com.brinetec.key73345482.model.Control model) {
		super(context, model);
		this.model = (ContainerControl) model;
	}

	/**
	 * Builds a new popup window
	 */
	@Override
	public void createView(ViewGroup root, Bundle savedInstanceState) {
		rootView = new FrameLayout(context);
		FrameLayout frame = new FrameLayout(context);
		LayoutParams ps = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ps.gravity = Gravity.CENTER;
		frame.setLayoutParams(ps);

		((FrameLayout) rootView).addView(frame);
		
		MMDLinearLayout view = new MMDLinearLayout(context);
		// borderWidth is passed as the alpha argument to withAlpha. The result is parsed into a
		// colour int for a rounded background with 10 dp corners.
		int newBgColor = Color.parseColor(ViewStyler.withAlpha(controlModel.backgroundColor, controlModel.borderWidth));
		view.setBackgroundDrawable(ViewStyler.roundedColorDrawable(context, AppUtils.dpToPx(context, 10.0F), newBgColor));		
		// The box is fixed at 290 by 290 dp whatever the child's size.
		LayoutParams p2 = new LayoutParams(AppUtils.dpToPx(context, 290.0F), AppUtils.dpToPx(context, 290.0F));
		p2.gravity = Gravity.CENTER;
		view.setLayoutParams(p2);
		SlideMenuHelper.setMarginsDp(p2, view, 10, 10, 10, 10);
		
		frame.addView(view);
		
		// Only the first child is shown. With no children the box stays empty, but the close
		// button is still added.
		if (model.children.size() > 0) {
			children.get(0).createView((ViewGroup) rootView, savedInstanceState);
			View v = children.get(0).getView();			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			SlideMenuHelper.setMarginsDp(params, rootView, children.get(0).controlModel.paddings.left, children.get(0).controlModel.paddings.top, children.get(0).controlModel.paddings.right, children.get(0).controlModel.paddings.bottom);				
			v.setLayoutParams(params);
			
			int padding = AppUtils.dpToPx(context, 10.0F);
			// A 10 dp padding on every side insets the child's content from the box edge.
			v.setPadding(padding, padding, padding, padding);
			
			view.addView(v);
		}
		
		//Add close button
		ImageView close = new ImageView(context);
		close.setImageResource(R.drawable.close);
		LayoutParams p3 = new LayoutParams(AppUtils.dpToPx(context, 30.0F), AppUtils.dpToPx(context, 30.0F));
		p3.gravity = Gravity.TOP | Gravity.RIGHT;
		close.setLayoutParams(p3);
		// The button is added after the box, so the frame draws it on top of the box at its
		// top-right corner.
		frame.addView(close);
		
		close.setOnClickListener(new PopupCloseListener(this, frame));
					
		SlideMenuHelper.setPaddingDp(rootView, controlModel.margins.left, controlModel.margins.top, 1, controlModel.margins.bottom);
	}

}
