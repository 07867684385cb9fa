/*
 * Fetches the app's event list on a background thread and then switches the owning EventsControl
 * between its loading, content and empty layouts. doInBackground asks each configured server in
 * turn, keeps the parsed reply in outputData and publishes either "setcontent" or
 * "contentfailure"; onProgressUpdate then runs on the UI thread, reads that shared outputData and
 * fills the gallery. The owner's layouts must already be inflated before execute is called, as
 * EventsControl.createView does.
 */
package com.brinetec.key73345482.controls.content;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.MMDCustomGallery;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.GlobalState;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background task used to get the list of events from the servers.
 */
class EventsLoadTask extends AsyncTask<Void, String, Void> {
	/** The control that creates the task */
	final EventsControl owner;
	/** JSON data returned by the server */
	JSONObject outputData = null;

	/**
	 * Creates a new task for retrieving events
	 * 
	 * @param control Control that created the task
	 */
	public EventsLoadTask(EventsControl control) {
		owner = control;
	}

	@Override
	protected Void doInBackground(Void... params) {
		boolean succeeded = false;
		GlobalState state = AppUtils.initGlobalState(owner.context);
		String appKey = owner.context.getString(R.string.app_key);
		int i = 0;
		// A null fetch moves on to the next server, but any non-null reply ends the loop even if
		// it is bad JSON or lacks "success"; with servers A (no reply) and B (bad JSON), C is
		// never tried and failure is shown.
		while (i < state.getAppData().servers.size()) {
			String url = state.getAppData().servers.get(i).url+"/remoting/getevents.php";
			ByteArrayOutputStream remoteContent = AppUtils.fetchTextFile(url+"?appkey="+appKey);
			if (remoteContent != null ) {
				String resData = remoteContent.toString();
				try {
					outputData = new JSONObject(resData);
					String s = outputData.getString("result");
					if (s.equals("success")) {
						succeeded = true;
						publishProgress("setcontent");
					}
				} catch (JSONException e) {
					Log.e("Appforge", "Invalid JSON content while retrieving events.");
					e.printStackTrace();
				}
				// Only the first server that answers is used
				break;
			}
			i++;
		}
		// Also reached when the server list is empty, since the loop then runs zero times.
		if (!succeeded) {
			publishProgress("contentfailure");
		}
		return null;
	} 

	@Override
	protected void onProgressUpdate(String... params) {
		String cmd = params[0];
		// The loading message is hidden for both commands before either result layout is shown.
		owner.loadingLayout.setVisibility(View.GONE);
		if (cmd.equals("setcontent")) {
			JSONArray events;
			try {
				events = outputData.getJSONArray("events");
				if (events.length() > 0) {
					MMDCustomGallery gallery = (MMDCustomGallery)owner.rootLayout.findViewById(R.id.gallery);
					gallery.setAutoScroll(6000);
					gallery.setAdapter(new EventListAdapter(owner, events));
					owner.contentLayout.setVisibility(View.VISIBLE);
				} else {
					owner.emptyLayout.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				Log.e("Appforge", "Invalid JSON content fields while retrieving events.");
				e.printStackTrace();
				// A reply without an "events" array falls back to the empty message.
				owner.emptyLayout.setVisibility(View.VISIBLE);
			}
		} else if (cmd.equals("contentfailure")) {
			owner.emptyLayout.setVisibility(View.VISIBLE);
		} 
	}
}
