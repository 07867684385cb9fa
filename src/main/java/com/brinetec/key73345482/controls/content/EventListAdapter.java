/*
 * Turns a JSON array of event objects into list rows, inflating each row fresh from cteventsitem
 * and filling it from one object's title, hotpoint, description, icon, dates, times, address,
 * website and phone number. The dialog and intent listeners of this package are attached per row,
 * and they reach the Context through this adapter's owner. The row view fields hold only the row
 * currently being built. Any exception while building a row gives an empty TextView instead of
 * that row.
 */
package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.MMDCustomGallery;
import com.brinetec.key73345482.model.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventListAdapter extends BaseAdapter {
	final EventsControl owner;
	/**
	 * Must be non-null before the list asks for a count, because getCount calls length() on it
	 * with no check.
	 */
	JSONArray events = null;

	/**
	 * These fields are overwritten on every getView call, so they only describe the row being
	 * built at that moment.
	 */
	private TextView titleView;
	private TextView hotpointView;
	private TextView descriptionView;
	private ImageView pictureView;
	private TextView startDateView;
	private TextView startTimeView;
	private TextView endDateView;
	private TextView endTimeView;
	private ImageView phoneView;
	private ImageView websiteView;
	private ImageView locationView;

	public EventListAdapter(EventsControl owner, JSONArray events) {
		this.owner = owner;
		this.events = events;
	}

	@Override
	public int getCount() {
		return events.length();
	}

	@Override
	public Object getItem(int position) {
		Object result = null;
		try {
			// On a JSONException the stack trace is printed and null is returned.
			result = events.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = null;
		try {
			JSONObject event = events.getJSONObject(position);
			LayoutInflater inflater = (LayoutInflater) owner.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// convertView is not reused, so each call inflates a new row.
			result = (LinearLayout) inflater.inflate(R.layout.cteventsitem, parent, false);

			// The gallery and arrows belong to the owning EventsControl, not to the row. Each row
			// therefore binds new listeners to the same two arrows for that gallery.
			MMDCustomGallery gallery = (MMDCustomGallery) owner.rootLayout
					.findViewById(R.id.gallery);
			ImageView left = (ImageView) owner.view.findViewById(R.id.left);
			ImageView right = (ImageView) owner.view.findViewById(R.id.right);

			titleView = (TextView) result.findViewById(R.id.title);
			hotpointView = (TextView) result.findViewById(R.id.hotpoint);
			
			descriptionView = (TextView) result.findViewById(R.id.description);
			pictureView = (ImageView) result.findViewById(R.id.picture);
			startDateView = (TextView) result
					.findViewById(R.id.startdate);
			LinearLayout startLayout = (LinearLayout) result
					.findViewById(R.id.startblock);
			endDateView = (TextView) result
					.findViewById(R.id.enddate);
			startTimeView = (TextView) result
					.findViewById(R.id.starttime);
			LinearLayout endLayout = (LinearLayout) result
					.findViewById(R.id.endblock);
			endTimeView = (TextView) result.findViewById(R.id.endtime);
			phoneView = (ImageView) result.findViewById(R.id.phone);
			websiteView = (ImageView) result
					.findViewById(R.id.website);
			locationView = (ImageView) result
					.findViewById(R.id.location);

			left.setOnClickListener(new EventGalleryLeftListener(this, gallery));
			right.setOnClickListener(new EventGalleryRightListener(this, gallery));

			// Setup Values
			String title = event.getString("title");
			titleView.setText(title);

			String hotpoint = event.getString("hotpoint");
			hotpointView.setText(Html.fromHtml(hotpoint));

			String description = event.getString("description");
			String shortDescription = description;
			// Longer texts are cut to 170 characters plus an ellipsis, so 200 characters become
			// 173 shown. The listener below still receives the full text.
			if (description.length() > 170) {
				shortDescription = description.substring(0, 170) + "...";
			}
			descriptionView.setText(shortDescription);
			descriptionView
					.setOnClickListener(new EventDescriptionListener(this, title, description));

			String picture = event.getString("icon");
			com.b.a.c.a(pictureView, picture, false);
			pictureView.setOnClickListener(new EventPictureListener(this, title, picture));

			// A value of 0 in any of these four fields means the value is absent and hides the
			// matching view.
			long duration = event.getLong("startdate");
			long endduration = event.getLong("enddate");
			int startTime = event.getInt("starttime");
			int endTime = event.getInt("endtime");

			boolean hasStartDate = false;
			boolean hasEndDate = false;

			if (duration != 0) {
				startDateView.setText(AppUtils.formatShortDate(duration));
				hasStartDate = true;
			} else {
				startDateView.setVisibility(View.GONE);
			}
			if (startTime != 0) {
				startTimeView.setText(AppUtils.formatDuration(startTime));
				hasStartDate = true;
			} else {
				startTimeView.setVisibility(View.GONE);
			}

			// The start block stays visible if either the date or the time is set.
			if (hasStartDate) {
				startLayout.setVisibility(View.VISIBLE);
			} else {
				startLayout.setVisibility(View.GONE);
			}

			// The end date is hidden when it equals the start date. A one-day event with different
			// start and end times therefore shows only the end time in the end block.
			if (endduration != 0 && endduration != duration) {
				endDateView.setText(AppUtils.formatShortDate(endduration));
				hasEndDate = true;
			} else {
				endDateView.setVisibility(View.GONE);
			}
			if (endTime != 0 && startTime != endTime) {
				endTimeView.setText(AppUtils.formatDuration(endTime));
				hasEndDate = true;
			} else {
				endTimeView.setVisibility(View.GONE);
			}

			if (hasEndDate) {
				endLayout.setVisibility(View.VISIBLE);
			} else {
				endLayout.setVisibility(View.GONE);
			}

			String address = event.getString("address");
			if (address.equals("")) {
				locationView.setVisibility(View.GONE);
			} else {
				locationView
						.setOnClickListener(new EventLocationListener(this, address));
			}

			String url = event.getString("website");
			if (url.equals("") || url.equals("http://")) {
				websiteView.setVisibility(View.GONE);
			} else {
				websiteView.setOnClickListener(new EventWebsiteListener(this, url));
			}

			String phone = event.getString("phonenumber");
			if (phone.equals("")) {
				phoneView.setVisibility(View.GONE);
			} else {
				phoneView.setOnClickListener(new EventPhoneListener(this, phone));
			}

			result.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
		} catch (Exception e) {
			// A missing key or a wrong value type in the event object ends up here, and the empty
			// TextView lets the list still render.
			result = new TextView(this.owner.context);
		}
		return result;
	}
}
