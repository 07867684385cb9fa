/*
 * Moves the owning gallery back one page when clicked. GalleryControl attaches it only when
 * autoPlay is set.
 */
package com.brinetec.key73345482.controls.content;

import android.view.View;
import android.view.View.OnClickListener;

class GalleryLeftListener implements OnClickListener {
	final GalleryControl owner;

	GalleryLeftListener(GalleryControl owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.gallery.showPrevious();
	}
}
