package com.brinetec.key73345482.controls.content;

import android.view.View;

import com.brinetec.key73345482.model.SortOrder;

/**
 * Listener used for sorting in descending order.
 */
class SortDescendingListener implements View.OnClickListener
{
	/** Adapter for the sort popup */
	final SortOptionsAdapter adapter;
    /** The position in the dialog */
	final int position;

	/**
	 * Creates a new listener.
	 * 
	 * @param a Adapter for the sort popup
	 * @param pos The position in the dialog
	 */
	SortDescendingListener(SortOptionsAdapter a, int pos) {
		adapter = a;
		position = pos;
	}

	@Override
	public void onClick(View v)
	{		            
		// The sort is applied only when idle. The dialog is dismissed regardless, discarding a
		// click made during a load.
		if(!adapter.browser.dataLoader.isLoading()) {
	        adapter.browser.dataLoader.setSortCriteria(adapter.browser.listSettings.sortFields.get(position), SortOrder.SORT_DESCENDING);		        
	        adapter.browser.dataLoader.startLoading();
		}
		adapter.browser.sortDialog.dismiss();
	}
}
