/*
 * One of the gallery's slots. It owns a LinearLayout in the parent frame and fills it with the
 * adapter's view for a position, or with an empty frame when the position is out of range.
 * Scrolling moves that layout by the shared offset plus the gallery's extra offset for this slot.
 */
package com.brinetec.key73345482.controls;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

class GallerySlot
{
	final MMDCustomGallery gallery;
	
	private int index = 0;
	private FrameLayout parent = null;
	private FrameLayout frame = null;
	private LinearLayout layout = null;
	private View view = null;
	
	public GallerySlot(MMDCustomGallery gallery, int index, FrameLayout parent)
	{
		this.gallery = gallery;
		
		this.index = index;
		this.parent = parent;
		
		frame = new FrameLayout(gallery.context);
		frame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		layout = new LinearLayout(gallery.context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		parent.addView(layout);
	}
	
	public void showPosition(final int position)
	{
		if (view != null)
		{
			layout.removeView(view);
		}
		
		// With no adapter, the view just removed is added back unchanged.
		if (gallery.adapter != null)
		{
			if ((position >= gallery.getFirstPosition()) && (position <= gallery.getLastPosition()))
			{
				// The previous view is passed as convertView so the adapter can reuse it, unless it is
				// the empty frame.
				view = gallery.adapter.getView(position, view == frame ? null : view, layout);
			}
			
			else
			{
				view = frame;
			}
		}
		
		// Whatever view is current is re-added at full size, so the slot always shows exactly one
		// child.
		if (view != null) layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	public void scrollToOffset(final int offset, final int y, final int position)
	{
		// The extra offset depends on this slot's index and the current position, which places the
		// slots apart within the shared scroll.
		layout.scrollTo(offset + gallery.getExtraOffset(index, position), y);
	}
	
	public int getScrollOffset()
	{
		// Reads back the layout's scroll. Gesture handling uses it as a drag's starting offset.
		return layout.getScrollX();
	}
	
	public void recycle()
	{
	}
}
