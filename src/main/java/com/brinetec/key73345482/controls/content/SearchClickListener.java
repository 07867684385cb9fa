package com.brinetec.key73345482.controls.content;

import android.view.View;
import android.widget.EditText;

/**
 * Listener used for starting a manual search.
 */
class SearchClickListener implements View.OnClickListener {
	/** List control whose loader runs the search */
	final ScrollView2 browser;
	/** Text field containing the custom filter used for the manual search */
	final EditText searchField;

	/**
	 * @param layout List control whose loader runs the search
	 * @param searchField Text field containing the filter
	 */
	SearchClickListener(ScrollView2 layout, EditText searchField) {
		this.browser = layout;
		this.searchField = searchField;
	}

	@Override
	public void onClick(View v) {
		// Clicks during a load are ignored, so the filter is read only when a new load can
		// actually start.
		if(!browser.dataLoader.isLoading()) {
	        browser.dataLoader.setKeyPath(searchField.getText().toString());		        
	        browser.dataLoader.startLoading();
		}
	}
}
