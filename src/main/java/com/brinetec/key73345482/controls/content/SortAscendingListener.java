package com.brinetec.key73345482.controls.content;

import android.view.View;

import com.brinetec.key73345482.model.SortOrder;

/**
 * Listener used for sorting in ascending order.
 */
class SortAscendingListener implements View.OnClickListener {
	/** Adapter for the sort popup */
	final SortOptionsAdapter adapter;
    /** The position in the dialog */
	final int position;

	/**
	 * Creates a new listener.
	 * 
	 * @param adapter Adapter for the sort popup
	 * @param position The position in the dialog
	 */
	SortAscendingListener(SortOptionsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {            
		// The sort is applied only when no load is running. The dialog closes either way, so a
		// click during a load is dropped.
		if(!adapter.browser.dataLoader.isLoading()) {
	        adapter.browser.dataLoader.setSortCriteria(adapter.browser.listSettings.sortFields.get(position), SortOrder.SORT_ASCENDING);		        
	        adapter.browser.dataLoader.startLoading();
		}						
		adapter.browser.sortDialog.dismiss();
	}
}
