/*
 * Builds a vertical layout view for a container model and fills it with its child controls' views.
 * createView creates each child's view first, then wraps it in layout params taken from the
 * child's model and adds it. A non-empty label makes the whole layout tappable through
 * LinearLayoutClickListener. onShow and onHide refresh and clear the background image around the
 * base class calls.
 */
package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brinetec.key73345482.controls.MMDLinearLayout;
import com.brinetec.key73345482.model.ContainerControl;
import com.brinetec.key73345482.model.PressTarget;
import com.brinetec.key73345482.model.SlideMenuHelper;

public class LinearLayoutControl2 extends BaseControl  {

	protected ContainerControl layoutModel;

	public LinearLayoutControl2(Context context, com.brinetec.key73345482.model.Control model) {
		super(context, model);
		layoutModel = (ContainerControl)model;	
	}


	@Override
	public void createView(ViewGroup parent, Bundle savedInstanceState) {
		
		// The view is created in code rather than inflated, and every later cast to
		// MMDLinearLayout relies on that.
		view = new MMDLinearLayout(context);
		MMDLinearLayout ll = (MMDLinearLayout)view; 		
		ll.setControl(this);
		ll.setBaselineAligned(false);
		ll.setBackgroundImage(model.backgroundImage);
		ll.setBackgroundPaint(model.backgroundColor, model.borderWidth);
		ll.setBorderPaint(model.borderColor, model.paddingTop);
		ll.setCornerRadius(model.paddingLeft);

		// Children are created and added in list order, so list order becomes top-to-bottom order
		// once the orientation is set to vertical below. A child whose getView returns null is
		// skipped.
		for (int i = 0; i < children.size(); i++) {

			children.get(i).createView((ViewGroup)view, savedInstanceState);
			View childView = children.get(i).getView();
		
			if (childView != null) {
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// A visible child gets weight 0 and only wraps its content; any other child gets
				// weight 1 and takes a share of the leftover space.
				if (children.get(i).model.visible)
					llp.weight = 0;
				else
					llp.weight = 1;

				// The child's model width picks the horizontal gravity: 0 gives left, 1 gives
				// center, and any other value, such as 2 or -1, gives right.
				if (children.get(i).model.width == 0)
					llp.gravity = Gravity.LEFT;
				else if (children.get(i).model.width == 1)
					llp.gravity = Gravity.CENTER;
				else
					llp.gravity = Gravity.RIGHT;

				// The child's model paddings are applied as its layout margins, in dp.
				SlideMenuHelper.setMarginsDp(llp, view, children.get(i).model.paddings.left, children.get(i).model.paddings.top, children.get(i).model.paddings.right, children.get(i).model.paddings.bottom);
				childView.setLayoutParams(llp);
				ll.addView(childView);
			}
		}

		if (!model.label.equals("")) {
			LinearLayoutClickListener listener = new LinearLayoutClickListener(this); 
			view.setOnClickListener(listener);
			PressTarget pt = (PressTarget)view;
			pt.setWantsToShowSomething(true);
		}

		ll.setOrientation(LinearLayout.VERTICAL);

		// This control's own margins become the layout's inner padding, in dp.
		SlideMenuHelper.setPaddingDp(view, this.model.margins.left, this.model.margins.top, this.model.margins.right, this.model.margins.bottom);

		// use spacing as gravity for VERTICAL linear layout
		if (layoutModel.spacing == 0)
			ll.setGravity(Gravity.TOP);
		else if (layoutModel.spacing == 1)
			ll.setGravity(Gravity.CENTER);
		else
			ll.setGravity(Gravity.BOTTOM);

	}

	@Override
	public void onShow() {
		// The background image is refreshed after the base onShow, while onHide clears it before
		// the base onHide.
		super.onShow();
		MMDLinearLayout ll = (MMDLinearLayout) view;
		ll.refreshBackgroundImage();
	}

	@Override
	public void onHide() {
		MMDLinearLayout ll = (MMDLinearLayout) view;
		ll.clearBackground();
		super.onHide();
	}


}
