/*
 * Builds a scrolling vertical list either from the model's fixed children or from items loaded
 * from a URL. With no usable URL, createView creates each child's view and adds it with params
 * from the child's model, and the lifecycle calls pass through to those children. With a URL,
 * createView shows a loading view and starts a DataSourceManager load. onDataLoaded later replaces
 * the loading view with one control per loaded item, each built from the model's first child as a
 * template. The dynamic flag set in createView selects the path, so createView must run before the
 * lifecycle methods.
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

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.MMDScrollView;
import com.brinetec.key73345482.model.DataSourceBaseObject;
import com.brinetec.key73345482.model.DataSourceConfig;
import com.brinetec.key73345482.model.DataSourceList;
import com.brinetec.key73345482.model.DataSourceListener;
import com.brinetec.key73345482.model.DataSourceManager;
import com.brinetec.key73345482.model.MediaContainer;
import com.brinetec.key73345482.model.SlideMenuHelper;

import java.util.ArrayList;

public class ScrollViewControl extends BaseControl implements DataSourceListener {
	
	protected MediaContainer scrollModel;
	/**
	 * True when the model URL is usable; it is set in createView, and the lifecycle methods only
	 * forward to children while it is false.
	 */
	protected boolean dynamic;
	protected DataSourceManager loader = null;
	/**
	 * Config passed to the loader; createView fills in the data source found for this control
	 * before loading.
	 */
	DataSourceConfig dataHolder;

	public ScrollViewControl(Context context, com.brinetec.key73345482.model.Control model) {
		super(context, model);
		scrollModel = (MediaContainer)model; 
		dataHolder = new DataSourceConfig();
	}

	@Override
	public void createView(ViewGroup parent, Bundle savedInstanceState) {
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated layout must be an MMDScrollView that holds a LinearLayout with id
		// container; every child view goes into that LinearLayout.
		view = inflater.inflate(R.layout.ctvscroll, parent, false);

		MMDScrollView sv = (MMDScrollView) view;
		sv.setControl(this);
		sv.setBackgroundPaint(model.backgroundColor, model.borderWidth);
		sv.setBorderPaint(model.borderColor, model.paddingTop);
		sv.setCornerRadius(model.paddingLeft);
		
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.container);
		ll.setBaselineAligned(false);

		// A null URL, the literal string "null" and an empty string all count as no URL, so the
		// fixed children are used.
		if (scrollModel.url == null || scrollModel.url.equals("null") || scrollModel.url.equals(""))
			dynamic = false;
		else 
			dynamic = true;

		if (dynamic) {

			// Holds the controls generated from loaded data. A new list is created on each
			// createView.
			dynamicItems = new ArrayList<Control>();

			// insert loading view
            View loading = inflater.inflate(R.layout.loading, null);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			llp.gravity = Gravity.CENTER;
			loading.setLayoutParams(llp);
			ll.addView(loading);

			loader = new DataSourceManager(this, context);
			String url = scrollModel.url;
			// When a data source is found for this control, its resolveTemplate rewrites the model
			// URL before loading; otherwise the URL is used as it is.
			DataSourceBaseObject dataSource = DataSourceManager.findDataSource(this);
			if (dataSource != null)
				url = dataSource.resolveTemplate(context, url); 
			loader.setDataSourceUrl(url);
			DataSourceConfig holder = dataHolder;
			holder.dataSource = dataSource;
			// The load is started with true as its second argument, and its results arrive through
			// onDataLoaded.
			loader.load(holder, true);		

		} else {

			for (int i = 0; i < children.size(); i++) {

				children.get(i).createView((ViewGroup)view, savedInstanceState);
				View childView = children.get(i).getView();
				addChild(children.get(i), childView, ll);

			}

		}

		SlideMenuHelper.setPaddingDp(view, this.model.margins.left, this.model.margins.top, this.model.margins.right, this.model.margins.bottom);

		// use spacing as gravity for VERTICAL linear layout
		if (scrollModel.spacing == 0)
			ll.setGravity(Gravity.TOP);
		else if (scrollModel.spacing == 1)
			ll.setGravity(Gravity.CENTER);
		else
			ll.setGravity(Gravity.BOTTOM);


	}

	/**
	 * Wraps one child view in layout params and appends it to the given group; the fixed and
	 * dynamic paths both use it, so they lay out the same way. A null view is skipped. Visible
	 * children get weight 0 and others weight 1. A model width of 0 or 1 gives left or center
	 * gravity, and anything else gives right. The child's paddings become its dp margins, measured
	 * against this control's view.
	 */
	private void addChild(Control control, View childView, android.view.ViewGroup llp) {
		if (childView != null) {
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (control.model.visible)
				p.weight = 0;
			else
				p.weight = 1;

			if (control.model.width == 0)
				p.gravity = Gravity.LEFT;
			else if (control.model.width == 1)
				p.gravity = Gravity.CENTER;
			else
				p.gravity = Gravity.RIGHT;

			SlideMenuHelper.setMarginsDp(p, view, control.model.paddings.left, control.model.paddings.top, control.model.paddings.right, control.model.paddings.bottom);
			childView.setLayoutParams(p);
			llp.addView(childView);
		}
	}

	@Override
	public void onShow() {
		// Only fixed children that have a view are forwarded; the dynamic item controls get no
		// onShow from here.
		if (!dynamic) {
			for (int i = 0; i < children.size(); i++) {
				View vv = children.get(i).getView();
				if (vv != null) {
					children.get(i).onShow();
				}
			}
		}
	}

	@Override
	public void onHide() {
		if (!dynamic) {
			for (int i = 0; i < children.size(); i++) {
				View vv = children.get(i).getView();
				if (vv != null) {
					children.get(i).onHide();
				}
			}
		}
	}

	@Override
	public void onPause() {
		if (!dynamic) {
			for (int i = 0; i < children.size(); i++) {
				View vv = children.get(i).getView();
				if (vv != null) {
					children.get(i).onPause();
				}
			}
		}
	}

	@Override
	public void onResume() {
		if (!dynamic) {
			for (int i = 0; i < children.size(); i++) {
				View vv = children.get(i).getView();
				if (vv != null) {
					children.get(i).onResume();
				}
			}
		}	
	}


	@Override
	public void onDataLoaded(DataSourceBaseObject data) {
		
		// Clearing first removes the loading view added by createView, along with any item views
		// already shown.
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.container);
		ll.removeAllViews();

		// Each early return leaves the container empty: when there is no data, no template child,
		// or data with no list form.
		if (data == null) {
			Log.w("BrineTec", "No data source data. Not showing any dynamic item");
			return;
		}

		if (scrollModel.children.size() == 0) {
			Log.w("BrineTec", "No child found at index 0 to be used as a template for dynamic content");
			return;
		}

		DataSourceList list = data.asList();

		if (list == null) {
			Log.w("BrineTec", "VScrollCT: no reference list found. Not showing any dynamic item");
			return;
		}

		// Example: a list of three items yields three controls built from child 0, each bound to
		// its own item and added in item order.
		for (int i = 0; i < list.items.size(); i++) {
			// Each item gets a new control from the template. The parent is set before setDataSet
			// and createView. A null saved state makes every item start fresh.
			Control c = scrollModel.children.get(0).createControl(context);
			c.parent = this;
			dynamicItems.add(c);
			c.setDataSet(list.items.get(i));
			c.createView(ll, null);
			View childView = c.getView();
			addChild(c, childView, ll);	
		}

	}

}
