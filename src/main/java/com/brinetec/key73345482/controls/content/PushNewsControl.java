/*
 * Builds the push news screen from the ctpushnews layout. The view of the first child control goes
 * into the middlebar container. The hide button only finishes the activity, and the delete button
 * first dismisses the stored news, then finishes it. Children after the first are never built.
 */
package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.model.ContainerControl;
import com.brinetec.key73345482.model.SlideMenuHelper;

public class PushNewsControl extends BaseControl{

	protected ContainerControl model;	
	
	public PushNewsControl(Context context, com.brinetec.key73345482.model.Control definition) {
		super(context, definition);	
		// The definition must be a ContainerControl. model.children sets the loop count, while
		// children holds the built controls.
		model = (ContainerControl)definition;
	}
	
	@Override
	public void createView(ViewGroup root, Bundle savedInstanceState) {
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.ctpushnews, root, false);				

		//add children controls
		for (int i = 0; i < model.children.size(); i++) {			
			
			if (i == 0) {
				//insert
				children.get(0).createView((ViewGroup)rootView, savedInstanceState);				
				View childView = children.get(0).getView();
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT,
												LinearLayout.LayoutParams.MATCH_PARENT);
				
				// The child definition's paddings become margins around the child inside the
				// container.
				SlideMenuHelper.setMarginsDp(params, rootView, children.get(0).definition.paddings.left, children.get(0).definition.paddings.top, children.get(0).definition.paddings.right, children.get(0).definition.paddings.bottom);
				childView.setLayoutParams(params);	
				
				LinearLayout container = (LinearLayout)rootView.findViewById(R.id.middlebar);
				container.addView(childView);
			}						
		}
		
		//button listeners
		Button button = (Button)rootView.findViewById(R.id.hidebutton);
		// The hidebutton and deletebutton ids must both exist in the inflated layout for the
		// listeners to be attached.
		button.setOnClickListener(new HideButtonListener(this));
		
		button = (Button)rootView.findViewById(R.id.deletebutton);
		button.setOnClickListener(new DeleteButtonListener(this));
		
		//set padding
		SlideMenuHelper.setPaddingDp(rootView, definition.margins.left, definition.margins.top, definition.margins.right, definition.margins.bottom);	
		
	}

	/**
	 * The empty override means the base class clear never runs for this control.
	 */
	@Override
	public void clear() {
	}
	
}
