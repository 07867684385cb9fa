/*
 * One step of gallery auto-scrolling. It reverses direction at the first or last position, shows
 * the next or previous item, and then reposts the gallery's scrollRunnable on its handler after
 * scrollDelay milliseconds.
 */
package com.brinetec.key73345482.controls;

class GalleryScrollTask implements Runnable {
	final MMDCustomGallery gallery;
	
	GalleryScrollTask(MMDCustomGallery _gallery) {
		gallery = _gallery;
	}
	
	@Override
	public void run() {
		// direction 1 scrolls forward, 0 scrolls backward
		if(gallery.selectedPosition == gallery.getFirstPosition())	{
			gallery.scrollDirection = 1;
		}
		else if (gallery.selectedPosition == gallery.getLastPosition()) {
			gallery.scrollDirection = 0;
		}
		
		if (gallery.scrollDirection == 1) {
			gallery.showNext();
		}
		else {
			gallery.showPrevious();
		}

		gallery.handler.postDelayed(gallery.scrollRunnable, gallery.scrollDelay);
	}        
}
