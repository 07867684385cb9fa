package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.MMDRelativeLayout;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.SlideMenuHelper;

/**
 * Control used to display events.
 */
public class EventsControl extends Control {
	/** Main content layout */
	LinearLayout contentLayout;
	/** Loading content message layout */
	LinearLayout loadingLayout;
	/** Layout used for 'No content available' message */
	LinearLayout emptyLayout;
	/** Top parent XML layout of the control */
	MMDRelativeLayout rootLayout = null;

	/**
	 * Creates a new events control.
	 * 
	 * @param c Context to associate with the control
	 * @param obj Layout object that the control represents
	 */
	public EventsControl(Context c, com.brinetec.key73345482.model.Control obj) {
		super(c, obj);
	}

	@Override
	public void createView(ViewGroup parent, Bundle savedState) {
		// Inflate the layout
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.ctevents, parent, false);
		rootLayout = (MMDRelativeLayout)view;
		// This overwrites marginTop on the shared layout element, so every later reader of this
		// element sees 0.
		element.marginTop = 0;

		// Set the background color and image
		rootLayout.setControl(this);
		rootLayout.setBackgroundImage(element.backgroundImage);
		rootLayout.setBackgroundPaint(element.backgroundColor, element.borderWidth);
		rootLayout.setBorderPaint(element.borderColor, element.paddingTop);

		contentLayout = (LinearLayout)rootLayout.findViewById(R.id.content);
		loadingLayout = (LinearLayout)rootLayout.findViewById(R.id.eventsloading);
		emptyLayout = (LinearLayout)rootLayout.findViewById(R.id.nocontent);

		// Online shows the loading message and offline shows the empty message. Content stays
		// INVISIBLE, not GONE, so its space is kept.
		if (AppUtils.isNetworkAvailable(context)) {
			contentLayout.setVisibility(View.INVISIBLE);
			emptyLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.INVISIBLE);
			loadingLayout.setVisibility(View.GONE);
		}

		SlideMenuHelper.setPaddingDp(view, element.margins.left, element.margins.top, element.margins.right, element.margins.bottom);

		// The task runs even offline; its failure path then shows the empty message again.
		EventsLoadTask eventsLoadTask = new EventsLoadTask(this);
		eventsLoadTask.execute();
	}

	@Override
	public void saveState(Bundle bundle) {
	}

	@Override
	public void restoreState(Bundle bundle) {
	}
}
