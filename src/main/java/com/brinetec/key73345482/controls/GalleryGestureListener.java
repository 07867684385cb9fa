/*
 * Turns touch gestures into gallery movement and state. A drag moves all three slots together from
 * the current slot's offset at the start of the drag. It is held to a distance that grows with
 * elapsed time and to plus or minus scrollWidth. Flings move to the previous or next item, and
 * each touch resets the gallery's idle counter.
 */
package com.brinetec.key73345482.controls;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final MMDCustomGallery gallery;
	
	GalleryGestureListener(MMDCustomGallery gallery) { this.gallery = gallery; }

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		if (e2.getAction() == MotionEvent.ACTION_MOVE)
		{
			// The start time and offset are captured only on the first move of a drag. Nothing
			// here clears isScrolling.
			if (!gallery.isScrolling)
			{
				gallery.isTouching = true;
				gallery.isScrolling = true;
				gallery.idleCounter = 0;
				gallery.scrollStartTime = System.currentTimeMillis();
				gallery.scrollStartOffset = gallery.slots[gallery.currentSlot].getScrollOffset();
			}
			
			long time = System.currentTimeMillis();
			
			// Limit the drag distance by the time elapsed since the drag started
			
			float MAX_SCROLL = gallery.scrollWidth / (gallery.scrollDuration / 1000F) * ((time - gallery.scrollStartTime) / 1000F);
			
			// We cares about X only
			float delta = (e1.getX() - e2.getX());
				
			if (delta < (-MAX_SCROLL))
			{
				delta = -MAX_SCROLL;
			}
			
			if (delta > MAX_SCROLL)
			{
				delta = MAX_SCROLL;
			}
			
			// A leftward finger move gives a positive delta and raises the offset.
			int destOffset = Math.round(gallery.scrollStartOffset + delta);
			
			if (destOffset >= gallery.scrollWidth)
			{
				destOffset = gallery.scrollWidth;
			}
			
			if (destOffset <= -gallery.scrollWidth)
			{
				destOffset = -gallery.scrollWidth;
			}
			
			// All three slots take the same offset. Each slot adds its own extra offset for the
			// current position.
			gallery.slots[0].scrollToOffset(destOffset, 0, gallery.currentSlot);
			gallery.slots[1].scrollToOffset(destOffset, 0, gallery.currentSlot);
			gallery.slots[2].scrollToOffset(destOffset, 0, gallery.currentSlot);
			
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		float SWIPE_MIN_DISTANCE = 120F;
		float SWIPE_THRESHOLD_VELOCITY = 200F;
		
		// A fling with more than 250 px of vertical travel is ignored.
		if (Math.abs(e1.getY() - e2.getY()) > 250F) return false;
		
		// A rightward swipe of over 120 px faster than 200 px/s shows the previous item. A
		// leftward swipe under the same limits shows the next one.
		if ((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
		{
			gallery.showPrevious();
		}
		
		if ((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
		{
			gallery.showNext();
		}
		
		return false;
	}
	
	@Override
	public boolean onDown(MotionEvent e) { gallery.isTouching = true; gallery.idleCounter = 0; return true; }
	
	@Override
	public void onShowPress(MotionEvent e) { }
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) { gallery.idleCounter = 0; return false; }
	
	@Override
	public void onLongPress(MotionEvent e) { gallery.idleCounter = 0; gallery.handleLongPress(); }
}
