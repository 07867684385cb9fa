/*
 * Turns a tap on a message in the thread list into a composer prefilled with that message's title.
 * The adapter's item at the tapped position is taken as the note. The thread title goes in as the
 * page key, so the composer posts to the same thread.
 */
package com.brinetec.key73345482.activities;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.brinetec.key73345482.model.TimedNote;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final ContactActivity activity;
	
	ContactItemClickListener(ContactActivity activity) {
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TimedNote note = (TimedNote) parent.getItemAtPosition(position);
		
		Log.v("BrineTec", "Launching new message activity");
		
		// Opens the composer with the clicked note's title and an empty body, under this thread's
		// page key.
		Intent i = new Intent(activity, ContactTabNewMsgActivity.class);
		i.putExtra("stateid", activity.thread.title);
		i.putExtra("title", note.title);
		i.putExtra("message", "");
		i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		
		// Started for a result with request code 0, the same code NewMessageListener uses.
		activity.startActivityForResult(i, 0);
	}
}
