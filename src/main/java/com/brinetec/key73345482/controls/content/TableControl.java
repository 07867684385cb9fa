/*
 * Builds a grid from a two-level control tree: each child is a row, and each row's children are
 * its cells. Cells are added one after another into an MMDTableLayout sized by the row count and
 * the first row's cell count. Each cell's layout params come from the cell definition and its
 * first inner control: visibility sets the weight, width sets the vertical gravity, the cell's
 * spacing sets the horizontal gravity, and paddings become margins. A cell that builds no view is
 * replaced by an empty TextView, so every cell still adds one view.
 */
package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinetec.key73345482.controls.DockLayoutParams;
import com.brinetec.key73345482.controls.MMDTableLayout;
import com.brinetec.key73345482.model.ContainerControl;
import com.brinetec.key73345482.model.SlideMenuHelper;

public class TableControl extends BaseControl {

	public TableControl(Context context, com.brinetec.key73345482.model.Control definition) {
		super(context, definition);
		
	}

	@Override
	public void createView(ViewGroup root, Bundle savedInstanceState) {
		
		int rows = children.size();
		
		// Only the first row sets the column count, and with no rows it is 0. For example, 3 rows
		// whose first row has 4 cells give cols 4 and rows 3.
		int cols = (rows > 0?((BaseControl)children.get(0)).children.size():0);
		
		rootView = new MMDTableLayout(context, cols, rows);		
		((MMDTableLayout)rootView).setControl(this);
		((MMDTableLayout)rootView).setBackgroundImage(definition.backgroundImage);
		((MMDTableLayout)rootView).setBackgroundPaint(definition.backgroundColor, definition.borderWidth);
		((MMDTableLayout)rootView).setBorderPaint(definition.borderColor, definition.paddingTop);
		((MMDTableLayout)rootView).setCornerRadius(definition.paddingLeft);
		
		
		//add children controls
		for (int i = 0; i < children.size(); i ++) { //row
			
			// Every row must be a BaseControl and every cell definition a ContainerControl, or the
			// casts fail.
			BaseControl row = (BaseControl)children.get(i);
			
			for (int j = 0; j < row.children.size(); j ++) {//col
				
				//insert
				row.children.get(j).createView((ViewGroup)rootView, savedInstanceState);				
				ContainerControl cell = (ContainerControl)row.children.get(j).definition;
				
				View childView = row.children.get(j).getView();
				
				if (childView != null) {
					DockLayoutParams params = new DockLayoutParams(
						DockLayoutParams.WRAP_CONTENT,
						DockLayoutParams.WRAP_CONTENT);
					
					//set up same as view
					if (cell.children.size() > 0) {
						com.brinetec.key73345482.model.Control control = cell.children.get(0);
						
						// A visible inner control gets weight 0, and a hidden one gets weight 1.
						if (control.visible) {
							params.weight = 0.0f;
						} else {
							params.weight = 1.0f;
						}
						
						// width acts as a vertical position code: 0 is top, 1 is center, anything
						// else is bottom. For example, width 2 with spacing 1 gives BOTTOM |
						// CENTER_HORIZONTAL.
						if (control.width == 0) { //top
							params.gravity = Gravity.TOP;
						} else if (control.width == 1) { //center
							params.gravity = Gravity.CENTER_VERTICAL;
						} else { //bottom
							params.gravity = Gravity.BOTTOM;
						}
						
						// spacing acts as a horizontal code: 0 is left, 1 is center, anything else
						// is right. It is ORed into the vertical gravity.
						if (cell.spacing == 0) { //left
							params.gravity |= Gravity.LEFT;
						} else if (cell.spacing == 1) { //center
							params.gravity |= Gravity.CENTER_HORIZONTAL;
						} else { //right
							params.gravity |= Gravity.RIGHT;
						}
						
						SlideMenuHelper.setMarginsDp(params, childView, control.paddings.left, control.paddings.top, control.paddings.right, control.paddings.bottom);							
					}
										
					childView.setLayoutParams(params);	
				} else {
					// The placeholder TextView gets no layout params of its own.
					childView = new TextView(context);
				}
				
				//add view
				((MMDTableLayout)rootView).addView(childView);
			}			
		}
		
		
		SlideMenuHelper.setPaddingDp(rootView, definition.margins.left, definition.margins.top, definition.margins.right, definition.margins.bottom);	
		
	}
	
	@Override
	public void refresh() {
		
		// The background image is reloaded after the base refresh, and release clears the
		// background before the base release. Both cast rootView, so createView must run first.
		super.refresh();
		
		((MMDTableLayout)rootView).reloadBackgroundImage();
		
	}
	
	@Override
	public void release() {
		
		((MMDTableLayout)rootView).clearBackground();
				
		super.release();
		
	}

}
