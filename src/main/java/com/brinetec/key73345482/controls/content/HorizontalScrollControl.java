/*
 * Lays out controls in one horizontally scrolling row, in one of two modes. When the model's title
 * holds a value, it is used as a data source URL and a loading view is shown while
 * DataSourceManager fetches the data. onDataLoaded then replaces the row with one control per list
 * item, each built from the first child model as a template. Otherwise the static children are
 * built once in createView. Lifecycle calls are forwarded only to static children that have a
 * view.
 */
package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.MMDHorizontalScrollView;
import com.brinetec.key73345482.model.DataSourceBaseObject;
import com.brinetec.key73345482.model.DataSourceConfig;
import com.brinetec.key73345482.model.DataSourceList;
import com.brinetec.key73345482.model.DataSourceListener;
import com.brinetec.key73345482.model.DataSourceManager;
import com.brinetec.key73345482.model.MapControl;
import com.brinetec.key73345482.model.SlideMenuHelper;

import java.util.ArrayList;

public class HorizontalScrollControl extends BaseControl implements DataSourceListener {
	protected MapControl model;
	/**
	 * True when the row is filled from a data source. It is decided in createView and read by
	 * every lifecycle method.
	 */
	protected boolean dynamic;
	/**
	 * dataLoader is created only in dynamic mode. dataHolder carries the data source found for
	 * this control into the load request.
	 */
	protected DataSourceManager dataLoader = null;
	DataSourceConfig dataHolder;
	
	public HorizontalScrollControl(Context context, com.brinetec.key73345482.model.Control model) {
		super(context, model);
		this.model = (MapControl) model;
		dataHolder = new DataSourceConfig();
	}
	
	/**
	 * Builds a new horizontal scroll layout
	 */
	@Override
	public void createView(ViewGroup root, Bundle savedInstanceState) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.cthscroll, root, false);
		MMDHorizontalScrollView view = (MMDHorizontalScrollView) rootView;
		view.setControl(this);
		view.setBackgroundPaint(this.controlModel.backgroundColor, this.controlModel.borderWidth);
		view.setBorderPaint(this.controlModel.borderColor, this.controlModel.paddingTop);
		view.setCornerRadius(this.controlModel.paddingLeft);
				
		LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.container);
		layout.setBaselineAligned(false);

		// The title counts as a URL only when it is non-null, non-empty and not the literal text
		// "null"; a title of "null" gives a static row.
		if (model.title != null && !model.title.equals("null") && !model.title.equals("")) dynamic = true;
		else dynamic = false;
		
		if (dynamic) {
			dynamicItems = new ArrayList<Control>();			
			View loading = inflater.inflate(R.layout.loading, null);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			loading.setLayoutParams(params);
			// The loading view fills the row until onDataLoaded clears the container.
			layout.addView(loading);
			
			dataLoader = new DataSourceManager(this, context);
			String url = model.title;
			
			DataSourceBaseObject bao = DataSourceManager.findDataSource(this);
			// Placeholders in the URL are filled from the data source found for this control; when
			// none is found, the title is loaded unchanged.
			if (bao != null) url = bao.resolveTemplate(context, url);
			
			dataLoader.setDataSourceUrl(url);		
			
			dataHolder.dataSource = bao;
			dataLoader.load(dataHolder, true);
			
		} else {
			for (int i=0;i<children.size();i++) {
				children.get(i).createView((ViewGroup) rootView, savedInstanceState);
				View v = children.get(i).getView();
				addChildView(children.get(i), v, layout);
			}
		}		
		
		SlideMenuHelper.setPaddingDp(rootView, this.controlModel.margins.left, this.controlModel.margins.top, this.controlModel.margins.right, this.controlModel.margins.bottom);
		
		// spacing selects the row alignment: 0 is left, 1 is center, and any other value, such as
		// 2, is right.
		if (model.spacing == 0) layout.setGravity(Gravity.LEFT);
		else if (model.spacing == 1) layout.setGravity(Gravity.CENTER);
		else layout.setGravity(Gravity.RIGHT);
	}

	/**
	 * Adds a child view to the container with wrap-content params and skips a null view. visible
	 * true gives weight 0 and false gives weight 1. width picks vertical gravity: 0 is top, 1 is
	 * center, anything else is bottom. The child's paddings become its margins in dp.
	 */
	private void addChildView(Control control, View v, ViewGroup c) {
		if (v != null) {
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if (control.controlModel.visible) params.weight = 0;
			else params.weight = 1;
			if (control.controlModel.width == 0) params.gravity =  Gravity.TOP;
			else if (control.controlModel.width == 1) params.gravity =  Gravity.CENTER;
			else params.gravity =  Gravity.BOTTOM;					
			
			SlideMenuHelper.setMarginsDp(params, rootView, control.controlModel.paddings.left, control.controlModel.paddings.top, control.controlModel.paddings.right, control.controlModel.paddings.bottom);
			
			v.setLayoutParams(params);						
			
			c.addView(v);
		}
	}

	@Override
	public void onResume() {
		// In dynamic mode nothing is forwarded; otherwise only children with a built view get the
		// call, the same as in onPause, onStop and onDestroy.
		if (!dynamic) {
			for (int i=0;i<children.size();i++) 
				if (children.get(i).getView() != null)
					children.get(i).onResume();
		}
	}
	
	@Override
	public void onPause() {
		if (!dynamic) {
			for (int i=0;i<children.size();i++)
				if (children.get(i).getView() != null)
					children.get(i).onPause();
		}
	}
	
	@Override
	public void onStop() {
		if (!dynamic) {
			for (int i=0;i<children.size();i++)
				if (children.get(i).getView() != null)
					children.get(i).onStop();
		}
	}
	
	@Override
	public void onDestroy() {
		if (!dynamic) {
			for (int i=0;i<children.size();i++)
				if (children.get(i).getView() != null)
					children.get(i).onDestroy();
		}
	}

	@Override
	public void onDataLoaded(DataSourceBaseObject data) {
		LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.container);
		// Clearing first removes the loading view, and the row stays empty if any check below
		// fails.
		layout.removeAllViews();
		
		if (data == null) {
			Log.w("BrineTec", "No data source data. Not showing any dynamic item");
			return;
		}
		
		if (model.children.size() == 0) {
			Log.w("BrineTec", "No child found at index 0 to be used as a template for dynamic content");
			return;
		}
		
		DataSourceList lu = data.asList();
		if (lu == null) {
			Log.w("BrineTec", "HScrollCT: no reference list found. Not showing any dynamic item");
			return;
		}
		
		// The first child model is the template for every item of the list
		for (int i=0;i<lu.items.size();i++) {
			Control control = model.children.get(0).createControl(context);
			
			// The parent is set before setDataSet and createView, so the child already sees this control
			// while it builds.
			control.parent = this;						
			dynamicItems.add(control);
			
			control.setDataSet(lu.items.get(i));			
			
			control.createView(layout, null);			
			View v = control.getView();
			this.addChildView(control, v, layout);
		}
	}
}
