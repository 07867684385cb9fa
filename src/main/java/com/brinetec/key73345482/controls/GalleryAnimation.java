/*
 * Animates the three slots of the custom gallery from their current scroll offset to the offset
 * that belongs to a selected position. animateTo records the start, target and delta; the
 * animation framework then calls getTransformation each frame, which drives applyTransformation.
 * When the animation ends, all three slots snap to the target and the animating flag clears.
 */
package com.brinetec.key73345482.controls;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class GalleryAnimation extends Animation {
	final MMDCustomGallery gallery;
	
	private boolean animating = false;
	private int currentPosition = 0;

	private int startOffset = 0;
	private int targetOffset = 0;
	private int offsetDelta = 0;

	/**
	 * Creates a new animation for the provided gallery
	 */
	public GalleryAnimation(MMDCustomGallery _gallery) {
		gallery = _gallery;
	}

	/**
	 * If a new position arrives during an animation in the same direction, the slots are first
	 * jumped to the old target, so the new run starts from a settled offset. The position also
	 * indexes slots, so it must be 0 to 2.
	 */
	public void animateTo(int position) {
		if (currentPosition != position) {
			if (animating) {
				// we need to stop the current animation and skip to the end
				// do this by jumping to the end position
				int direction = (position == gallery.getNextSlot(currentPosition)) ? 1 : -1;

				// A negative delta means forward (direction 1). For example, a delta of -200 with
				// the next slot requested jumps the slots to the old target; a reversal skips the
				// jump.
				if ((offsetDelta < 0 ? 1 : -1) == direction) {
					gallery.slots[0].scrollToOffset(targetOffset, 0, currentPosition);
					gallery.slots[1].scrollToOffset(targetOffset, 0, currentPosition);
					gallery.slots[2].scrollToOffset(targetOffset, 0, currentPosition);
				}
			}

			currentPosition = position;
		}

		// The start offset is read from the slot of the new position, and the target comes from
		// the gallery for that same position.
		startOffset = gallery.slots[currentPosition].getScrollOffset();
		targetOffset = gallery.getExtraOffset(currentPosition, currentPosition);
		offsetDelta = targetOffset - startOffset;
		
		setDuration(gallery.duration);
		setInterpolator(gallery.interpolator);

		animating = true;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (interpolatedTime > 1)
			interpolatedTime = 1.0f;
		
		// The offset is start plus delta times the interpolated time. For example, start 0, delta
		// 300 and time 0.5 give 150.
		boolean right = offsetDelta > 0;
		
		// calculate the offset location
		int offsetLocation = startOffset + (int) (offsetDelta * interpolatedTime);

		for (int slot = 0; slot< 3; slot ++) {
			// prevent target from jumping by only moving the opposite slot
			if ((right && slot != gallery.getPreviousSlot(currentPosition))
					|| (offsetDelta < 0 && slot != gallery.getNextSlot(currentPosition))) {
				// When moving right, the slot before the current one stays put; when moving left,
				// the slot after it stays put. This keeps the target slot from jumping.
				gallery.slots[slot].scrollToOffset(offsetLocation, 0,
						currentPosition);
			}
		}
	}
	
	@Override
	public boolean getTransformation(long currentTime, Transformation outTransformation) {
		// After the last frame, all slots snap exactly to the target, which removes any rounding
		// left by the int cast in applyTransformation.
		if (!super.getTransformation(currentTime, outTransformation)) {
			gallery.slots[0].scrollToOffset(targetOffset, 0,
					currentPosition);
			gallery.slots[1].scrollToOffset(targetOffset, 0,
					currentPosition);
			gallery.slots[2].scrollToOffset(targetOffset, 0,
					currentPosition);
			
			animating = false;
		} else {
			// While running, more frames are requested only if the gallery is neither touched nor
			// scrolling. Otherwise false is returned without the snap, and animating stays true.
			if (!gallery.isTouching && !gallery.isScrolling)
				return true;
			else
				return false;
		}
		
		return false;
    }

}
