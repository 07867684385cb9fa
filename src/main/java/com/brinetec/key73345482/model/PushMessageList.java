/*
 * Builds PushMessage objects from the "messages" array of a push response. A missing array leaves
 * the list empty, and an error on one element stops the loop but keeps the messages parsed before
 * it.
 */
package com.brinetec.key73345482.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageList {

	public ArrayList<PushMessage> messages = new ArrayList<PushMessage>();
	
	public PushMessageList(JSONObject messsageList) {
		if (messsageList != null) {
			try {
				for (int i = 0; i < messsageList.getJSONArray("messages").length(); i++) {
					JSONArray jsonMessages = messsageList.getJSONArray("messages");				
					PushMessage message = new PushMessage(jsonMessages.getJSONObject(i));
					
					messages.add(message);
				}
			} catch (JSONException e) {
				Log.e("BrineTec", "Failed to parse JSON input for PUSH notification message list.");
				e.printStackTrace();
			}
		}
	}
}
