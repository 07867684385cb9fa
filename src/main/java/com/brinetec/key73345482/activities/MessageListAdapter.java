/*
 * List adapter for a thread's messages that reuses or inflates a row view, then lets the
 * activity's bindMessage fill it. It keeps its own reference to the list it was built with, so
 * rows show whatever that list holds when drawn.
 */
package com.brinetec.key73345482.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.model.TimedNote;

import java.util.ArrayList;

class MessageListAdapter extends ArrayAdapter<TimedNote> {
	final ContactActivity activity;
	
    private ArrayList<TimedNote> items;

    public MessageListAdapter(ContactActivity activity, Context context, int textViewResourceId, ArrayList<TimedNote> items) {
        super(context, textViewResourceId, items);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        
        // With no recycled row to reuse, a fresh one is inflated from the contactmessageitem
        // layout.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.contactmessageitem, null);
        }
        
        TimedNote note = items.get(position);
        
        activity.bindMessage(v, note);
        
        // Padding is set on every call, recycled rows included.
        v.setPadding(5, 5, 5, 5);
        
        return v;
    }
}
