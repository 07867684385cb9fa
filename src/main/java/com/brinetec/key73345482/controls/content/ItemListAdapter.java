package com.brinetec.key73345482.controls.content;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.MMDTextView;
import com.brinetec.key73345482.model.DataSourceBaseObject;
import com.brinetec.key73345482.model.DataSourceList;
import com.brinetec.key73345482.model.DataSourceObject;
import com.brinetec.key73345482.model.LayoutContainer;

/**
 * Adapter used for creating items.
 */
class ItemListAdapter extends BaseAdapter {

	/** List control to use for creating the item list */
    final ScrollView2 browser;
    /** Context to use for creating the item list */
	private Activity activity;
	private View placeholder = null;
	/** Saved state bundle to use for inflating the template */
	private Bundle savedState = null;
	/** List of data source objects retrieved */ 
	private DataSourceList items = null;
	/** Placeholder text field displayed when the content is block-loading */
	private TextView loadingView = null;

	/**
	 * Creates a new item list adapter
	 * 
	 * @param layout List control owning the adapter
	 * @param a Activity
	 * @param savedInstanceState Bundle with the previous state, containing some items not to be lost
	 */
	public ItemListAdapter(ScrollView2 layout, Activity a, Bundle savedInstanceState) {
		browser = layout;
		activity = a;
		savedState = savedInstanceState;
	}


	/**
	 * Set the source to be displayed in the item list.
	 * @param l Source list
	 */
	public void setItems(DataSourceList l) {
		items = l;
		notifyDataSetChanged();
	}

    @Override
    public View getView(int position, View convertView, final ViewGroup parent)
    {
        View vView = null;
	    // Position items.size() is the extra trailing row added by getCount. It is shown as the
	    // loading view.
	    if(browser.dataLoader != null && browser.dataLoader.isLoaded() && position != items.size()) {
		    LayoutContainer lc = (LayoutContainer)browser.listSettings.children.get(2);
        	// A new control is built on every call, and convertView is never reused as the row
        	// itself.
        	Control c = lc.createControl(browser.context);
	    	c.parent = browser;
	        // The view is built from the item merged onto the list's data object. Afterwards the
	        // control's data object is replaced by the bare item.
	        DataSourceBaseObject obj = new DataSourceObject().mergeFrom(browser.dataObject).mergeFrom(items.items.get(position));
	        c.setDataSet(obj);
	        c.createView(parent, savedState);
	        vView = c.getView();
	        vView.setId(R.id.selectitemlistitem);
	        
	        // Keep the children controls from taking the focus
	        if (vView instanceof ViewGroup) {
	        	((ViewGroup)vView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);	
	        } 
	        c.setDataSet(items.items.get(position));

	        // Keep the control associated with the view for later operations
	        if (convertView != null) {
				Control prevCon = browser.itemControls.get(convertView);
				if (prevCon != null) {
					browser.itemControls.remove(convertView);
					prevCon.onPause();
			        prevCon.onStop();
			        prevCon.release();
				}
        	}
	        browser.itemControls.put(vView, c);
	    } else {
	    	// Showing the trailing row triggers the next page, unless a load is already running.
	    	if(items != null && !browser.dataLoader.isLoading() && position == items.size()) {
	    		browser.dataLoader.reload();
	    	}
	        // One loading view is created and shared by every placeholder row.
	        if (loadingView  == null) {
	        	loadingView = new MMDTextView(browser.context);
	        	loadingView.setText(R.string.gettingcontent);
	            loadingView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		    	loadingView.setLayoutParams(new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));	    	    	
	        }
	        vView = loadingView;
	    }
        return vView;
    }

    @Override
    public int getCount() {
	    // With 20 of 50 items loaded the count is 21, the last row being the loader. Without a
	    // loader, or before anything is loaded, a single placeholder row is shown; loaded with no
	    // list gives 0.
	    if(browser.dataLoader != null) {
		    if (items == null) {
		    	if (!browser.dataLoader.isLoaded()) {
		    		return 1;
		    	}
		    	return 0;
		    }
		    if (items.size() < browser.dataLoader.status) {
	    		return items.size() + 1;
	    	}
	    	return items.size();
	    }
	    return 1;
    }

    @Override
    public Object getItem(int i)
    {
	    if(items != null && i < items.size()) {
	    	return items.items.get(i);
	    }
	    return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }
}
