/*
 * Opens a cancelable dialog, titled with the event title, that shows the event icon from its
 * picture URL. EventListAdapter attaches it to the row picture.
 */
package com.brinetec.key73345482.controls.content;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.brinetec.key73345482.R;

class EventPictureListener implements OnClickListener {
	final EventListAdapter owner;
	final String title;
	final String picture;

	EventPictureListener(EventListAdapter owner, String title, String picture) {
		this.owner = owner;
		this.title = title;
		this.picture = picture;
	}

	@Override
	public void onClick(View v) {
		Dialog dialog = new Dialog(owner.owner.context);
		dialog.setContentView(R.layout.cteventsdialogpicture);
		dialog.setTitle(title);
		dialog.setCancelable(true);

		final ImageView pictureView = (ImageView) dialog
				.findViewById(R.id.picture);

		// A random rnd parameter makes the URL different on each click. It is joined with & when a
		// query already exists, so x?a=1 becomes x?a=1&rnd=0.37 and x becomes x?rnd=0.37.
		String url = picture;
		if (url.contains("?")) {
			url += "&rnd=" + Math.random();
		} else {
			url += "?rnd=" + Math.random();
		}

		com.b.a.c.a(pictureView, url, false);

		dialog.show();
	}
}
