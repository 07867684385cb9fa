/*
 * Background loader for one page of a thread's messages. doInBackground tries each configured
 * server in order and builds a listmsg_v2 request for ten messages starting at the activity's
 * selectedIndex. It parses the first readable reply, and progress strings carry the outcome to the
 * UI thread. onProgressUpdate clears the shown list on "init" and fills it and closes the progress
 * dialog on "found". On "error" it only closes the dialog.
 */
package com.brinetec.key73345482.activities;

import android.os.AsyncTask;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.TimedNote;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.editor.MessageListParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

class LoadMessagesTask extends AsyncTask<Void, String, Void> {
	final ContactActivity activity;
	
	/**
	 * Parsed page. It stays null unless a reply was parsed, which the check after the loop relies
	 * on.
	 */
	ArrayList<TimedNote> messages = null;
	
	LoadMessagesTask(ContactActivity activity) {
		this.activity = activity;
	}
	
	protected Void doInBackground(Void... params) {
		GlobalState globalState = AppUtils.initGlobalState(activity);
		
		// Try each server in turn until one answers
		for (int i = 0; i < globalState.getAppData().servers.size(); i++) {
			String url = globalState.getAppData().servers.get(i).url;
			String account = activity.getString(R.string.account);
			String appKey = activity.getString(R.string.app_key);
			String deviceID = AppUtils.getDeviceId(activity);
			
			url += "/remoting/listmsg_v2.php";
			url += "?account=" + account;
			url += "&appkey=" + appKey;
			url += "&deviceID=" + deviceID;
			url += "&state=" + URLEncoder.encode(activity.thread.title);
			url += "&start=" + activity.selectedIndex;
			url += "&range=10";
			
			// A null result means this server gave no reply, so the next one is tried.
			ByteArrayOutputStream bytes = AppUtils.fetchTextFile(url);

			if (bytes == null) {
				continue;
			}
			
			String text = bytes.toString();
			
			// A reply starting with "error" ends the search at once, and later servers are not
			// asked.
			if (text.startsWith("error")) {
				publishProgress("error");
				break;
			}
			
			// Published before parsing, so the old page is cleared on the UI thread ahead of
			// "found".
			publishProgress("init");
			
			InputStream responseIS = new ByteArrayInputStream(text.getBytes());
			
			MessageListParser mlParser = new MessageListParser();
			this.messages = mlParser.parse(responseIS);
			
			publishProgress("found");
			
			break;
		}

		// No server answered: the dialog is closed all the same
		if (this.messages == null)
			publishProgress("error");

		return null;
	}
	
	protected void onProgressUpdate(String... progress) {
		String status = progress[0];
		
		if (status.equals("init")) {
			activity.messages.clear();
			activity.adapter.notifyDataSetChanged();
		}
		
		if (status.equals("found")) {
			activity.progressDialog.cancel();
			
			// A parse that returned null leaves the list empty; the dialog is already closed.
			if (this.messages == null) {
				return;
			}
			
			for (int i = 0; i < this.messages.size(); i++) {
	        	activity.messages.add(this.messages.get(i));
	        }
			
			activity.adapter.notifyDataSetChanged();
			
			// Empty page past the first one: step back a page
			if (this.messages.size() == 0 && activity.selectedIndex != 0) {
				// For example, selectedIndex 20 with an empty page drops to 10 and reloads,
				// repeating until a page has messages or index 0 is reached.
				activity.selectedIndex -= 10;
				activity.refresh();
			}
		} else if (status.equals("error")) {
			activity.progressDialog.cancel();
		}
	}
}
