/*
 * Shows an adapter's items through three child slots used in rotation: currentSlot and
 * selectedPosition move together, and a page reloads only the slot that has left the view. Touches
 * feed a GestureDetector whose listener keeps the drag fields. On release, endTouch pages with
 * showNext or showPrevious or springs back, all through GalleryAnimation. Auto scroll posts
 * GalleryScrollTask on a Handler, and onDraw paints the fill, picture and border under the
 * children.
 */
package com.brinetec.key73345482.controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Adapter;
import android.widget.FrameLayout;

import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.PaintFactory;
import com.brinetec.key73345482.model.SizeUnit;
import com.brinetec.key73345482.model.ViewStyler;

/**
 * Pager over an adapter's items with three slots: the current item, the next one to its right and
 * the previous one to its left. Drags move the three together, flings and the arrows page with an
 * animation, and auto scroll pages back and forth every scrollDelay ms.
 */
public class MMDCustomGallery extends FrameLayout
{
	Context context;
	Adapter adapter = null;

	/**
	 * The shown slot is held in currentSlot, not in array order, and all slot arithmetic is mod 3,
	 * so slot 0's previous slot is 2.
	 */
	final GallerySlot[] slots = new GallerySlot[3];
	final GalleryAnimation animation;
	final GestureDetector gestureDetector;
	final Interpolator interpolator = new DecelerateInterpolator();
	final int duration = 300;

	// Slot showing the selected item, and the item's position in the adapter
	int currentSlot = 0;
	public int selectedPosition = 0;
	/**
	 * With wrapping on, moving past the last item lands on 0 and moving before 0 lands on the last
	 * item.
	 */
	boolean circular = true;

	// Drag state, kept by GalleryGestureListener
	boolean isTouching = false;
	boolean isScrolling = false;
	int idleCounter = 0;
	long scrollStartTime;
	int scrollStartOffset;
	int scrollWidth = 0;
	final int scrollDuration = 300;

	// Auto scroll: 1 forward, 0 backward
	final Handler handler = new Handler();
	final Runnable scrollRunnable;
	int scrollDelay = 0;
	int scrollDirection = 1;

	protected Control control = null;
	protected String backgroundImage = "";
	protected Bitmap backgroundBitmap = null;
	protected Paint backgroundPaint = null;
	protected Paint borderPaint = null;
	protected int cornerRadius = 0;

	public MMDCustomGallery(Context context)
	{
		this(context, null);
	}

	public MMDCustomGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		for (int i = 0; i < 3; i++)
			slots[i] = new GallerySlot(this, i, this);
		animation = new GalleryAnimation(this);
		gestureDetector = new GestureDetector(context, new GalleryGestureListener(this));
		scrollRunnable = new GalleryScrollTask(this);
	}

	public void setControl(Control c)
	{
		this.control = c;
	}

	public void setIsGalleryCircular(boolean circular)
	{
		this.circular = circular;
	}

	public void setAdapter(Adapter adapter)
	{
		this.adapter = adapter;
		selectedPosition = getFirstPosition();
		refresh();
	}

	/**
	 * Shows again the selected item and its neighbours, after the adapter's items changed.
	 */
	public void refresh()
	{
		slots[currentSlot].showPosition(selectedPosition);
		slots[getNextSlot(currentSlot)].showPosition(getNextPosition(selectedPosition));
		slots[getPreviousSlot(currentSlot)].showPosition(getPreviousPosition(selectedPosition));
	}

	/**
	 * Pages every delay ms; 0 stops it.
	 */
	public void setAutoScroll(int delay)
	{
		scrollDelay = delay;
		// Removing the pending task first means repeated calls never leave two tasks posted, and a
		// delay of 0 or less leaves none.
		handler.removeCallbacks(scrollRunnable);
		if (delay > 0)
			handler.postDelayed(scrollRunnable, delay);
	}

	public int getFirstPosition()
	{
		return 0;
	}

	public int getLastPosition()
	{
		// This is -1 both without an adapter and for an empty one; showNext and showPrevious use
		// it as their test for having any item.
		return adapter == null ? -1 : adapter.getCount() - 1;
	}

	int getNextPosition(int position)
	{
		// Example with 5 items: 4 wraps to 0 when circular, but without circular 4 gives 5, so
		// callers check the bounds before moving.
		if (position >= getLastPosition() && circular)
			return getFirstPosition();
		return position + 1;
	}

	int getPreviousPosition(int position)
	{
		if (position <= getFirstPosition() && circular)
			return getLastPosition();
		return position - 1;
	}

	int getNextSlot(int slot)
	{
		return (slot + 1) % 3;
	}

	int getPreviousSlot(int slot)
	{
		return (slot + 2) % 3;
	}

	/**
	 * Scroll offset of a slot relative to the current one: the previous slot sits one width to the
	 * left, the next one one width to the right.
	 */
	int getExtraOffset(int slot, int current)
	{
		// Example with current slot 1 and a width of 1000: slot 0 gets 1000, slot 2 gets -1000 and
		// slot 1 gets 0.
		if (slot == getPreviousSlot(current))
			return scrollWidth;
		if (slot == getNextSlot(current))
			return -scrollWidth;
		return 0;
	}

	public void showNext()
	{
		isScrolling = false;
		// Moves only when an item exists and either a later one exists or wrapping is on;
		// otherwise the current slot just animates back to rest.
		if (getLastPosition() >= 0 && (selectedPosition < getLastPosition() || circular))
		{
			selectedPosition = getNextPosition(selectedPosition);
			// Example: current slot 0 becomes 1, and slot 2, the old previous slot and now out of
			// view, is the only one reloaded, with the item after the new selection.
			currentSlot = getNextSlot(currentSlot);
			slots[getNextSlot(currentSlot)].showPosition(getNextPosition(selectedPosition));
		}
		animation.animateTo(currentSlot);
		startAnimation(animation);
	}

	public void showPrevious()
	{
		isScrolling = false;
		if (getLastPosition() >= 0 && (selectedPosition > getFirstPosition() || circular))
		{
			selectedPosition = getPreviousPosition(selectedPosition);
			currentSlot = getPreviousSlot(currentSlot);
			slots[getPreviousSlot(currentSlot)].showPosition(getPreviousPosition(selectedPosition));
		}
		animation.animateTo(currentSlot);
		startAnimation(animation);
	}

	void handleLongPress()
	{
		// Forwards the detector's long press to the view's own long click handling, so an
		// OnLongClickListener set on the gallery receives it.
		performLongClick();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// The detector sees the touches the items get, and a drag takes them from the items.
		gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
			endTouch();
		// Once the gesture listener sets isScrolling, this returns true and the rest of the
		// gesture goes to onTouchEvent instead of the children.
		return isScrolling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
			endTouch();
		return true;
	}

	/**
	 * A drag that was not flung pages when it went past half the width, and springs back
	 * otherwise.
	 */
	private void endTouch()
	{
		isTouching = false;
		if (isScrolling)
		{
			isScrolling = false;
			// Example with a width of 1000: an offset of 600 pages to the next item, -600 pages to
			// the previous one, and 300 or -300 animates back to the current slot.
			int offset = slots[currentSlot].getScrollOffset();
			if (offset > scrollWidth / 2)
				showNext();
			else if (offset < -scrollWidth / 2)
				showPrevious();
			else
			{
				animation.animateTo(currentSlot);
				startAnimation(animation);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		if (changed)
		{
			// Only a change of bounds updates the page width and places every slot again relative
			// to currentSlot with no drag offset.
			scrollWidth = right - left;
			for (int i = 0; i < 3; i++)
				slots[i].scrollToOffset(0, 0, currentSlot);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// A size of 0 keeps the parent's spec. Percent sizes use the screen.
		if (control != null && control.formControl.width != 0)
		{
			int w;
			if (control.formControl.sizeUnit == SizeUnit.SIZE_UNIT_PERCENT)
				w = AppUtils.getScreenWidth((Activity)getContext()) * control.formControl.width/100;
			else
				w = AppUtils.dpToPx(getContext(), control.formControl.width);
			// Percent sizes need an Activity context for the cast, and one sizeUnit serves both
			// sides. resolveSize lets the parent win: 50 percent of a 1080 px screen is 540 px,
			// but only 400 px under an AT_MOST 400 spec.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(resolveSize(w, widthMeasureSpec), MeasureSpec.EXACTLY);
		}
		if (control != null && control.formControl.height != 0)
		{
			int h;
			if (control.formControl.sizeUnit == SizeUnit.SIZE_UNIT_PERCENT)
				h = AppUtils.getScreenHeight((Activity)getContext()) * control.formControl.height/100;
			else
				h = AppUtils.dpToPx(getContext(), control.formControl.height);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(resolveSize(h, heightMeasureSpec), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH)
	{
		// The bitmap is scaled to the view size, so it loads only once both sides are nonzero.
		if (w != 0 && h != 0)
		{
			updateBackgroundBitmap();
			ViewStyler.applyStyle(this);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// With 1 dp at 3 px, the border is inset by 1 px through integer halving, and a 12 px
		// corner radius is drawn as 9 px.
		int borderWidth = AppUtils.dpToPx(getContext(), 1.0F);

		if (backgroundPaint != null)
		{
			// The order matters: the fill comes first, then the picture stretched over the whole
			// view, then the border, with the children drawn after this method.
			if (cornerRadius > 0)
				canvas.drawRoundRect(new RectF(0, 0, getWidth() - 1, getHeight() - 1), cornerRadius, cornerRadius, backgroundPaint);
			else
				canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), backgroundPaint);
		}

		if (backgroundBitmap != null)
			canvas.drawBitmap(backgroundBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);

		if (borderPaint != null)
		{
			if (cornerRadius > 0)
				canvas.drawRoundRect(new RectF(borderWidth/2, borderWidth/2, getWidth() - borderWidth/2, getHeight() - borderWidth/2), cornerRadius - borderWidth, cornerRadius - borderWidth, borderPaint);
			else
				canvas.drawRect(new Rect(borderWidth/2, borderWidth/2, getWidth() - borderWidth/2, getHeight() - borderWidth/2), borderPaint);
		}

		super.onDraw(canvas);
	}

	/**
	 * Null or empty drops the picture, which onShow sets again.
	 */
	public void setBackgroundImage(String path)
	{
		backgroundImage = path == null ? "" : path;
		updateBackgroundBitmap();
		// A FrameLayout skips onDraw until this flag is cleared, so without it neither the fill,
		// the picture nor the border would show.
		setWillNotDraw(false);
		invalidate();
	}

	protected void updateBackgroundBitmap()
	{
		backgroundBitmap = null;
		if (backgroundImage.equals("") || getWidth() == 0 || getHeight() == 0)
			return;
		// Loaded through the app's cached state at the current view size, which is why
		// onSizeChanged calls this again.
		backgroundBitmap = AppUtils.initGlobalState(getContext()).getCachedState()
				.loadScaledBitmap(AppUtils.getAppFilePath(getContext(), backgroundImage), getWidth(), getHeight());
	}

	public void setBackgroundPaint(String backgroundColor, int backgroundAlpha)
	{
		// An alpha of 0 keeps whatever paint was set before; nothing here removes a paint once it
		// is set.
		if (backgroundAlpha != 0)
		{
			backgroundPaint = PaintFactory.createPaint(backgroundColor, backgroundAlpha);
			setWillNotDraw(false);
		}
	}

	public void setBorderPaint(String borderColor, int borderAlpha)
	{
		if (borderAlpha != 0)
		{
			borderPaint = PaintFactory.createStrokePaint(getContext(), borderColor, borderAlpha);
			setWillNotDraw(false);
		}
	}

	public void setCornerRadius(int cornerRadius)
	{
		this.cornerRadius = AppUtils.dpToPx(getContext(), cornerRadius);
	}
}
