/*
 * Moves the events gallery forward one item when its right arrow is clicked, using the gallery
 * that EventListAdapter looked up and passed in.
 */
package com.brinetec.key73345482.controls.content;

import android.view.View;
import android.view.View.OnClickListener;

import com.brinetec.key73345482.controls.MMDCustomGallery;

class EventGalleryRightListener implements OnClickListener {
	final EventListAdapter owner;
	final MMDCustomGallery gallery;

	EventGalleryRightListener(EventListAdapter owner, MMDCustomGallery gallery) {
		this.owner = owner;
		this.gallery = gallery;
	}

	@Override
	public void onClick(View v) {
		gallery.showNext();
	}
}
