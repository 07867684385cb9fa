package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetec.key73345482.controls.MMDLinearLayout;
import com.brinetec.key73345482.model.LayoutContainer;
import com.brinetec.key73345482.model.SlideMenuHelper;

/**
 * A control that contains a single child in a LinearLayout.
 */
public class SingleChildControl extends BaseControl {
	/** A reference to the original control layout that should be an instance of LayoutContainer */
	protected final LayoutContainer source;

	/**
	 * Create a new control based on the given layout element.
	 *  
	 * @param c Context to associate with the control
	 * @param layoutElement Corresponding control's layout element
	 */
	public SingleChildControl(Context c, com.brinetec.key73345482.model.Control layoutElement) {
		super(c, layoutElement);
		source = (LayoutContainer)layoutElement;
	}

	@Override
	public void createView(ViewGroup parent, Bundle savedState) {
		// Without children an empty text view is used, otherwise the first child control
		// is placed inside a linear layout
		if (source.children.size() == 0) {
			view = new TextView(context);
		} else {
			// This assumes children follows the order of source.children. Only the first
			// child is shown and the rest are ignored.
			Control con = children.get(0);

			view = new MMDLinearLayout(context);
			((MMDLinearLayout)view).setControl(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// The child's paddings become its margins inside the wrapper, while this control's own
			// margins become the wrapper's padding below.
			SlideMenuHelper.setMarginsDp(lp, view, con.element.paddings.left, con.element.paddings.top, con.element.paddings.right, con.element.paddings.bottom);
			con.createView((ViewGroup)view, savedState);
			View v = con.getView();
			v.setLayoutParams(lp);
			((MMDLinearLayout)view).addView(v);
			
		}
		SlideMenuHelper.setPaddingDp(view, element.margins.left, element.margins.top, element.margins.right, element.margins.bottom);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
