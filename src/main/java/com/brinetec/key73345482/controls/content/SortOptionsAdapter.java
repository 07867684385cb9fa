/*
 * Builds the rows of the sort popup, one per entry in listSettings.sortLabels. Each row gets an
 * ascending and a descending button whose listeners take the same position, look up sortFields at
 * that index, start a reload if none is running and dismiss browser.sortDialog. sortLabels and
 * sortFields must therefore share order and length.
 */
package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brinetec.key73345482.R;

/**
 * Adapter used for the sort popup.
 */
public class SortOptionsAdapter implements ListAdapter {
	/** List control */
	final ScrollView2 browser;
	/** Layout inflater used for getting the layout XML */
	LayoutInflater inflater;

	/**
	 * Creates a new adapter
	 * 
	 * @param v List control
	 */
	public SortOptionsAdapter(ScrollView2 v) {
		browser = v;
		inflater = (LayoutInflater)browser.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

    @Override
    public View getView(int position, View convertView, final ViewGroup parent)
    {
        View vView = null;

        // convertView is ignored, so every call inflates a new row with fresh listeners.
        vView = inflater.inflate(R.layout.sortdialogitem, parent, false);
		TextView tv = (TextView)vView.findViewById(R.id.sortvalue);
	    tv.setText(browser.listSettings.sortLabels.get(position));

        ImageButton button = (ImageButton)vView.findViewById(R.id.buttonasc); 
        button.setOnClickListener(new SortAscendingListener(this, position));
	    button = (ImageButton)vView.findViewById(R.id.buttondesc);
	    button.setOnClickListener(new SortDescendingListener(this, position));
        return vView;
    }

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public int getCount() {
		// The count comes from sortLabels, while the button listeners index sortFields with the
		// same position.
		return browser.listSettings.sortLabels.size();
	}

	@Override
	public Object getItem(int i)
	{
		return browser.listSettings.sortLabels.get(i);
	}

	@Override
	public long getItemId(int i) {
	    return 0;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		// Reports non-empty even when sortLabels has no entries.
		return false;
	}

	/**
	 * Observers are not stored, so label changes reach the popup only when its rows are rebuilt.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {		
	}
	
}
