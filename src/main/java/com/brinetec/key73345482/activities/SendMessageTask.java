/*
 * Background sender for a composed message. doInBackground reads the saved nickname and avatar,
 * then tries each configured server in order with a sendmsg_v2 request. The request carries the
 * thread title, the typed title and body, and a public flag. The first server that replies at all
 * decides the outcome. onProgressUpdate closes the activity's progress dialog and shows a success
 * or failure alert, and either alert's button also finishes the composer.
 */
package com.brinetec.key73345482.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.TextView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.AppUtils;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

class SendMessageTask extends AsyncTask<Void, String, Void> {
	final ContactTabNewMsgActivity activity;
	
	SendMessageTask(ContactTabNewMsgActivity activity) {
		this.activity = activity;
	}
	
	protected Void doInBackground(Void... params) {
    	boolean requestSucceeded = false;
    	SharedPreferences prefs = this.activity.getSharedPreferences(AppUtils.getPrefsName(this.activity), Context.MODE_PRIVATE);
    			
    	// If the config screen never saved anything, the defaults are an empty nickname and avatar
    	// 1.
    	String pseudo = prefs.getString("messagingPseudo", "");
    	int avatarIndex = prefs.getInt("messagingAvatar", 1);    	
    	
		GlobalState globalState = AppUtils.initGlobalState(this.activity);
		
		// Try each server in turn until one answers
		for (int i = 0; i < globalState.getAppData().servers.size(); i++) {
			String url = globalState.getAppData().servers.get(i).url;
			String account = this.activity.getString(R.string.account);
			String appKey = this.activity.getString(R.string.app_key);
			// Title and body are taken from the composer's fields as they stand.
			String title = ((TextView) this.activity.findViewById(R.id.inputtitle)).getText().toString();
			String msg = ((TextView) this.activity.findViewById(R.id.input)).getText().toString();
			String deviceID = AppUtils.getDeviceId(this.activity);
			// Only a visibility of exactly "public" sends public=1; any other value sends 0.
			boolean publicMsg = this.activity.thread.visibility.equals("public");
			
			url += "/remoting/sendmsg_v2.php";
			url += "?account=" + account;
			url += "&appkey=" + appKey;
			url += "&deviceID=" + deviceID;
			url += "&pseudo=" + URLEncoder.encode(pseudo);
			url += "&avatar=" + avatarIndex;
			url += "&state=" + URLEncoder.encode(this.activity.thread.title);
			url += "&title=" + URLEncoder.encode(title);
			url += "&msg=" + URLEncoder.encode(msg);
			url += "&public=" + (publicMsg ? 1 : 0);
			
			System.out.println("pseudo = " + pseudo);

			ByteArrayOutputStream bytes = AppUtils.fetchTextFile(url);
			
			// This server gave no reply, so the next one is tried.
			if (bytes == null) {
				continue;
			}
			
			String text = bytes.toString();
			
			System.out.println(text);
			
			// Any reply ends the loop, but only one starting with "success" counts. For example,
			// an "error" reply from the first server is reported as a failure without asking the
			// rest.
			if (text.startsWith("success")) {
				publishProgress("found");
				requestSucceeded = true;
			}
			
			break;
		}
		
		// Reached without success either after a non-success reply or after every server gave no
		// reply. Both cases produce the same failure alert.
		if (!requestSucceeded) {
			publishProgress("error");
		}
		
		return null;
	}
	
	protected void onProgressUpdate(String... progress) {
		String status = progress[0];
		
		if (status.equals("found")) {
			// Request successful
    		this.activity.progressDialog.cancel();
    		
    		AlertDialog alertDialog = new AlertDialog.Builder(this.activity).create();
    		alertDialog.setTitle(R.string.request_sent);
    		alertDialog.setMessage(this.activity.getString(R.string.request_sent_to_app_owner));
    		alertDialog.setButton("OK", new SentDialogListener(this));
    		alertDialog.show();
		} else {
			// Request failed
    		this.activity.progressDialog.cancel();
    		
    		AlertDialog alertDialog = new AlertDialog.Builder(this.activity).create();
    		alertDialog.setTitle(R.string.something_happened);
    		alertDialog.setMessage(this.activity.getString(R.string.request_could_not_be_sent));
    		alertDialog.setButton("OK", new ErrorDialogListener(this));
    		alertDialog.show();
		}
	}
}
