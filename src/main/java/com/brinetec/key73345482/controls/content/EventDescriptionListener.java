/*
 * Opens a cancelable dialog, built from the cteventsdialogmore layout and titled with the event
 * title, that shows the full event description. EventListAdapter attaches it to the shortened
 * description text of each row.
 */
package com.brinetec.key73345482.controls.content;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.brinetec.key73345482.R;

class EventDescriptionListener implements OnClickListener {
	final EventListAdapter owner;
	final String title;
	final String description;

	EventDescriptionListener(EventListAdapter owner, String title,
			String description) {
		this.owner = owner;
		this.title = title;
		this.description = description;
	}

	@Override
	public void onClick(View v) {
		// The dialog needs the Context held by the adapter's EventsControl, which it reaches
		// through owner.owner.
		Dialog dialog = new Dialog(owner.owner.context);
		dialog.setContentView(R.layout.cteventsdialogmore);
		dialog.setTitle(title);
		dialog.setCancelable(true);

		final TextView descriptionView = (TextView) dialog
				.findViewById(R.id.description);
		descriptionView.setText(description);

		dialog.show();
	}
}
