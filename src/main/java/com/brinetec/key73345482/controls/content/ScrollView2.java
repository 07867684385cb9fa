/*
 * Control for a dynamic list page that builds the page from a layout, drives a data loader and
 * feeds the loaded items to an ItemListAdapter. The activity must call setDataSource before
 * startLoading, and startLoading needs createView to have run, because onDataLoaded, the loader's
 * callback, hands the items to the adapter that createView makes. Search clicks, row clicks and
 * the sort options are handled by helper classes that receive this control.
 */
package com.brinetec.key73345482.controls.content;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.DockBar;
import com.brinetec.key73345482.controls.MMDLinearLayout;
import com.brinetec.key73345482.model.DataSourceBaseObject;
import com.brinetec.key73345482.model.DataSourceConfig;
import com.brinetec.key73345482.model.DataSourceListener;
import com.brinetec.key73345482.model.DataSourceManager;
import com.brinetec.key73345482.model.HeaderModel;
import com.brinetec.key73345482.model.ScrollControl;
import com.brinetec.key73345482.model.ToggleControl;

import java.util.HashMap;

/**
 * Dynamic list page: the header (child 0), a search box and the sort button, the list with one row
 * per loaded item built from the item template (child 2) and a trailing row that loads the next
 * page, then the footer and dock (child 1). The page's activity gives it the data loader.
 */
public class ScrollView2 extends BaseControl implements DataSourceListener {

	protected ScrollControl listSettings;
	protected DataSourceManager dataLoader = null;
	/**
	 * Load settings handed to the data loader; startLoading points them at this page's data before
	 * the first load.
	 */
	protected DataSourceConfig loader;
	protected ItemListAdapter adapter;
	/**
	 * Stays null until the sort button is first pressed; each press builds a new dialog and
	 * replaces the one held here.
	 */
	protected Dialog sortDialog = null;

	/**
	 * The control built for each row view
	 */
	protected HashMap<View, Control> itemControls = new HashMap<View, Control>();

	public ScrollView2(Context context, com.brinetec.key73345482.model.Control model) {
		super(context, model);
		listSettings = (ScrollControl) model;
		loader = new DataSourceConfig();
	}

	@Override
	public void createView(ViewGroup parent, Bundle savedInstanceState) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.ctdynamiclist, parent, false);

		MMDLinearLayout content = (MMDLinearLayout) view;
		content.setBackgroundPicture(listSettings.urlTemplate);

		// The header is always created but put first in the layout only when its model is visible,
		// so a hidden header takes no space.
		children.get(0).createView((ViewGroup) view, savedInstanceState);
		if (((HeaderModel) listSettings.children.get(0)).visible)
			content.addView(children.get(0).getView(), 0);

		EditText searchField = (EditText) view.findViewById(R.id.input);
		view.findViewById(R.id.searchbutton).setOnClickListener(new SearchClickListener(this, searchField));
		View sortButton = view.findViewById(R.id.sortbutton);
		// With no sort labels there is nothing to choose, so the button is taken out of the layout
		// with GONE.
		if (listSettings.sortLabels.size() == 0) {
			sortButton.setVisibility(View.GONE);
		} else {
			sortButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showSortDialog();
				}
			});
		}

		ListView list = (ListView) view.findViewById(R.id.list);
		// The adapter is given the activity and the saved state; context must be an Activity here
		// or the cast fails.
		adapter = new ItemListAdapter(this, (Activity) context, savedInstanceState);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new ItemClickListener(this));
		list.setEmptyView(view.findViewById(R.id.nocontent));

		// The footer goes above the dock bar
		if (((ToggleControl) listSettings.children.get(1)).clickable) {
			LinearLayout bottombar = (LinearLayout) view.findViewById(R.id.bottombar);
			children.get(1).createView((ViewGroup) view, savedInstanceState);
			// indexOfChild is read before the insert, so the footer takes the bar's slot and the
			// bar moves one place down.
			content.addView(children.get(1).getView(), content.indexOfChild(bottombar));
			// The dock fills the bottom bar in both directions and is built from the model's page
			// state.
			bottombar.addView(new DockBar(context, model.state), new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	public void setDataSource(DataSourceManager dataSource) {
		dataLoader = dataSource;
	}

	/**
	 * The first load, with the sort and filters the source URL names; the page's data is where an
	 * "exds" path is looked up.
	 */
	public void startLoading() {
		loader.dataSource = dataObject;
		dataLoader.load(loader, true);
	}

	protected void showSortDialog() {
		sortDialog = new Dialog(context);
		sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ListView options = new ListView(context);
		options.setAdapter(new SortOptionsAdapter(this));
		sortDialog.setContentView(options);
		sortDialog.show();
	}

	@Override
	public void onDataLoaded(DataSourceBaseObject data) {
		// A null result is passed on as null rather than as an empty list, leaving the adapter to
		// decide what a failed load shows.
		adapter.setItems(data == null ? null : data.asList());
	}
}
