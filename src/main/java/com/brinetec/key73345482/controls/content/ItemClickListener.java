/*
 * Opens the details page for a clicked list row. The clicked data object is merged after the
 * list's own data object into a fresh object, which is stored as the pending data source before
 * navigating.
 */
package com.brinetec.key73345482.controls.content;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.DataSourceBaseObject;
import com.brinetec.key73345482.model.DataSourceObject;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.SlideMenuHelper;

/**
 * Listener used for specifying the behavior when clicking on an item.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	/** List control whose item details page is opened */
	final ScrollView2 browser;

	/**
	 * @param layout List control whose items are clicked
	 */
	ItemClickListener(ScrollView2 layout) {
		this.browser = layout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GlobalState state = AppUtils.initGlobalState(browser.context);
        DataSourceBaseObject obj = (DataSourceBaseObject)((ListView)parent).getItemAtPosition(position);
		if(obj != null) {
	        // Child index 2 is the same item template that ItemListAdapter inflates for each row;
	        // its label names the target page.
	        com.brinetec.key73345482.model.Control con = browser.listSettings.children.get(2);

	        // An empty label means no details page, so the click does nothing.
	        if(!con.label.equals("")) {
	    		DataSourceBaseObject dummyobj = new DataSourceObject().mergeFrom(browser.dataObject).mergeFrom(obj);
	    		state.setPendingDataSource(dummyobj);
				state.getConfigHolder().navigateTo(browser.context, con.label, SlideMenuHelper.asSlideMenuActivity(browser.context), obj, browser.element.state);
			}
		}
	}

}
