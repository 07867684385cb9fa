/*
 * Parses one push entry from JSON. The type is read first and decides which of title, message and
 * screen are also read; APPUPDATE and unknown types read nothing more.
 */
package com.brinetec.key73345482.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage {

	public String type = null;
	public String title = "";
	public String message = "";
	public String screen = "";
	
	public PushMessage(JSONObject pushMessage) {
		if (pushMessage != null) {
			try {
				// A missing "type" throws and leaves type null, which hasType reports. A missing
				// later key keeps the type, with the earlier fields filled and the rest at their
				// "" defaults.
				type = pushMessage.getString("type");
				if (type != null && type.equals("MSG")) {
					title = pushMessage.getString("title");
					message = pushMessage.getString("message");
					screen = pushMessage.getString("screen");
				} else if (type != null && type.equals("EVTOFFER")) {
					title = pushMessage.getString("title");
					message = pushMessage.getString("message");
				} else if (type != null && type.equals("OPENURL")) {
					title = pushMessage.getString("title");
					message = pushMessage.getString("message");
					screen = pushMessage.getString("screen");
				}
			} catch (JSONException e) {
				Log.e("BrineTec", "Failed to parse JSON input for PUSH notification message.");
				e.printStackTrace();
			}
		}
	}
	
	public boolean hasType() {
		return type != null;
	}
}
