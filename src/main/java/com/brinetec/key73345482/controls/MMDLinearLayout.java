/*
 * A LinearLayout that paints its own background colour, an optional background image, a border,
 * top and bottom divider lines and a pressed overlay, and that can size itself from a form
 * control's width and height. The setters store paints, radius and image id and call
 * setWillNotDraw(false) so that onDraw runs at all. onSizeChanged rebuilds the image bitmap and
 * the pressed gradient once the view has a nonzero size, because updateBackgroundBitmap does
 * nothing at zero size. onDraw stacks colour fill, image and border, then super.onDraw, then the
 * pressed overlay when TouchDispatcher reports this view as pressed, then the divider lines.
 */
package com.brinetec.key73345482.controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.PaintFactory;
import com.brinetec.key73345482.model.PressTarget;
import com.brinetec.key73345482.model.SizeUnit;
import com.brinetec.key73345482.model.TouchDispatcher;
import com.brinetec.key73345482.model.ViewStyler;

public class MMDLinearLayout extends LinearLayout implements PressTarget
{
	/**
	 * When set, onMeasure replaces the parent's specs with its formControl width and height; while
	 * null, LinearLayout measures as usual.
	 */
	protected Control control = null;
	protected boolean bottomBorder = false;
	protected boolean topBorder = false;
	protected String topBorderColor = null;
	protected String bottomBorderColor = null;
	protected Paint topBorderPaint = null;
	protected Paint bottomBorderPaint = null;
	/**
	 * App file id of the image; the empty string means no image, and updateBackgroundBitmap
	 * returns early on it.
	 */
	protected String backgroundImage = "";
	/**
	 * Only stored and returned here; nothing in this class draws it.
	 */
	protected String backgroundPicture = "";
	/**
	 * Radius in pixels after setCornerRadius converts it; 0 gives square corners and skips
	 * rounding the bitmap.
	 */
	protected int cornerRadius = 0;
	protected Bitmap backgroundBitmap = null;
	protected Paint backgroundPaint = null;
	protected Paint borderPaint = null;
	protected Paint pressedPaint = null;
	/**
	 * Set and read only through the PressTarget methods; onDraw decides on the overlay from
	 * TouchDispatcher.isPressedView instead.
	 */
	protected boolean pressed = false;
	
	public MMDLinearLayout(Context context)
	{
		super(context);
	}

	public MMDLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setControl(Control c)
	{
		this.control = c;
	}

	/**
	 * Zero sizes are skipped because the bitmap loader and the gradient paint both need real
	 * dimensions.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH)
	{
		if(w != 0 && h != 0)
		{
			updateBackgroundBitmap();
			ViewStyler.applyStyle(this);
			pressedPaint = ViewStyler.gradientPaint(w, h);
		}
	}

	/**
	 * Returning false, even on ACTION_DOWN, means this view never consumes the gesture, so it does
	 * not receive the later events of that touch; registration with TouchDispatcher happens before
	 * that.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			TouchDispatcher.registerTarget(this);
		}

		super.onTouchEvent(event);
		return false;
	}

	/**
	 * A zero width or height leaves that spec untouched; a nonzero one becomes an EXACTLY spec.
	 * The single sizeUnit applies to both dimensions.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if(control == null)
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		else
		{
			if(control.formControl.width != 0)
			{
				int w;

				if(control.formControl.sizeUnit == SizeUnit.SIZE_UNIT_PERCENT)
				{
					// Multiplying before dividing keeps the percentage from truncating: 1080 * 50
					// / 100 = 540, whereas 50 / 100 alone would be 0.
					w = AppUtils.getScreenWidth((Activity)getContext()) * control.formControl.width/100;
				}
				else
				{
					w = AppUtils.dpToPx(getContext(), control.formControl.width);
				}

				// resolveSize takes the parent's size under EXACTLY, the smaller of w and the
				// limit under AT_MOST, and w itself under UNSPECIFIED.
				w = resolveSize(w, widthMeasureSpec);
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
			}
			
			if(control.formControl.height != 0)
			{
				int h;

				if(control.formControl.sizeUnit == SizeUnit.SIZE_UNIT_PERCENT)
				{
					h = AppUtils.getScreenHeight((Activity)getContext()) * control.formControl.height/100;
				}
				else
				{
					h = AppUtils.dpToPx(getContext(), control.formControl.height);
				}

				h = resolveSize(h, heightMeasureSpec);
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
			}
			
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Because super is not called, this call never changes the view's selected state.
	 */
	@Override
	public void setSelected(boolean selected)
	{
		// Disable selection functionality provided by the android SDK.
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// One dp in pixels, matching the stroke width of the divider paints; half of it insets the
		// strokes so they stay inside the view.
		int borderWidth = AppUtils.dpToPx(getContext(), 1.0F);

		if(backgroundPaint != null)
		{
			if(cornerRadius > 0)
			{
				canvas.drawRoundRect(new RectF(0, 0, getWidth() - 1, getHeight() - 1), cornerRadius, cornerRadius, backgroundPaint);
			}
			else
			{
				canvas.drawRect(new Rect(0, 0, getWidth() - 1, getHeight() - 1), backgroundPaint);
			}
		}

		if(backgroundBitmap != null)
		{
			Rect r = new Rect(0, 0, this.getWidth(), this.getHeight());

			try
			{
				// A null source rectangle draws the whole bitmap into the view rectangle, so an
				// image smaller than the view is stretched up here. A drawing failure is logged
				// and the rest of onDraw still runs.
				canvas.drawBitmap(backgroundBitmap, null, r, null);
			}
			catch(Exception e)
			{
				Log.e("FormKit", "LinearLayout background bitmap drawing exception!");
				e.printStackTrace();
			}
		}

		if(borderPaint != null)
		{
			if(cornerRadius > 0)
			{
				// The radius shrinks by the border width so the stroke follows the inside of the
				// fill: a 12 px radius with a 3 px border gives 9 px.
				canvas.drawRoundRect(new RectF(borderWidth/2, borderWidth/2, getWidth() - borderWidth/2, getHeight() - borderWidth/2), cornerRadius - borderWidth, cornerRadius - borderWidth, borderPaint);
			}
			else
			{
				canvas.drawRect(new Rect(borderWidth/2, borderWidth/2, getWidth() - borderWidth/2, getHeight() - borderWidth/2), borderPaint);
			}
		}

		super.onDraw(canvas);

		// Drawn after super.onDraw so the overlay sits above the fill, image and border.
		if(TouchDispatcher.isPressedView(this))
		{
			if(pressedPaint != null)
			{
				if(cornerRadius > 0)
				{
					canvas.drawRoundRect(new RectF(0, 0, getWidth() - 1, getHeight() - 1), cornerRadius, cornerRadius, pressedPaint);
				}
				else
				{
					canvas.drawRect(new Rect(0, 0, getWidth() - 1, getHeight() - 1), pressedPaint);
				}
			}
		}

		// Integer division sets the inset: a 3 px border gives 3/2 = 1 px from the edge.
		if(bottomBorder)
			canvas.drawLine(0, getHeight() - borderWidth/2, getWidth(), getHeight() - borderWidth/2, bottomBorderPaint);
		if(topBorder)
			canvas.drawLine(0, borderWidth/2, getWidth(), borderWidth/2, topBorderPaint);
	}
	
	/**
	 * A null or empty id only drops an existing bitmap; backgroundImage keeps its old id, so a
	 * later onSizeChanged or setCornerRadius loads that image again.
	 */
	public void setBackgroundImage(String imageDeviceFileId)
	{
		if(imageDeviceFileId != null && !imageDeviceFileId.equals(""))
		{
			backgroundImage = imageDeviceFileId;
			updateBackgroundBitmap();
			setWillNotDraw(false);
		}
		else if(backgroundBitmap != null)
		{
			backgroundBitmap = null;

			if(getBackground() != null)
				getBackground().setCallback(null);
		}
	}

	/**
	 * The old bitmap is dropped first so that an early return or a failed load leaves none. The
	 * image comes from the cached state at the view's size, is shrunk when larger, and is masked
	 * to rounded corners when cornerRadius is positive.
	 */
	protected void updateBackgroundBitmap()
	{
		if(backgroundBitmap != null)
		{
			backgroundBitmap = null;
		}

		if(backgroundImage.equals(""))
			return;

		if(getWidth() == 0 || getHeight() == 0)
			return;

		GlobalState gs = AppUtils.initGlobalState(getContext());

		String fullPath = AppUtils.getAppFilePath(getContext(), backgroundImage);
		Bitmap bmp = gs.getCachedState().loadScaledBitmap(fullPath, this.getWidth(), this.getHeight());

		if(bmp == null)
		{
			backgroundBitmap = null;
			Log.e("FormKit", "Unable to prepare background image for control");
		}
		else
		{
			// Only images larger than the view are scaled down to the view size
			if(bmp.getWidth() > getWidth() || bmp.getHeight() > getHeight())
			{
				// Scales to the exact view size, so the aspect ratio is not kept; filtering is
				// off.
				backgroundBitmap = Bitmap.createScaledBitmap(bmp, this.getWidth(), this.getHeight(), false);
			}
			else
			{
				backgroundBitmap = bmp;
			}

			if(cornerRadius > 0)
			{
				// An opaque rounded rectangle goes onto a transparent ARGB_8888 canvas; the image
				// drawn with SRC_IN keeps only the pixels inside it, which leaves the corners
				// transparent. Only the alpha of 0xff424242 matters here.
				Bitmap roundedBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);

				Canvas c = new Canvas(roundedBitmap);
				Rect r = new Rect(0, 0, this.getWidth(), this.getHeight());
				Paint paint = new Paint();
				RectF rectF = new RectF(r);
				float roundPx = cornerRadius;

				paint.setAntiAlias(true);
				c.drawARGB(0, 0, 0, 0);
				paint.setColor(0xff424242);
				c.drawRoundRect(rectF, roundPx, roundPx, paint);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				c.drawBitmap(backgroundBitmap, null, r, paint);

				backgroundBitmap = roundedBitmap;
			}
		}
	}

	/**
	 * An alpha of 0 leaves any earlier paint in place rather than clearing it.
	 */
	public void setBackgroundPaint(String backgroundColor, int backgroundAlpha)
	{
		if(backgroundAlpha != 0)
		{
			backgroundPaint = PaintFactory.createPaint(backgroundColor, backgroundAlpha);
			setWillNotDraw(false);
		}
	}

	/**
	 * Converted with AppUtils.dpToPx, so onDraw and the bitmap mask both work in pixels.
	 */
	public void setCornerRadius(int cornerRadius)
	{
		this.cornerRadius = AppUtils.dpToPx(getContext(), cornerRadius);

		// This refreshes the background image with the new radius.
		updateBackgroundBitmap();
	}

	/**
	 * As with the background, an alpha of 0 keeps any earlier border paint.
	 */
	public void setBorderPaint(String borderColor, int borderAlpha)
	{
		if(borderAlpha != 0)
		{
			borderPaint = PaintFactory.createStrokePaint(this.getContext(), borderColor, borderAlpha);
			setWillNotDraw(false);
		}
	}

	/**
	 * A colour string that Color.parseColor rejects falls back to R.color.black. Turning the
	 * border off keeps the old paint; onDraw checks only the flag.
	 */
	public void setTopBorder(boolean topBorder, String topBorderColor)
	{
		this.topBorder = topBorder;
		this.topBorderColor = topBorderColor;

		if(this.topBorder)
		{
			setWillNotDraw(false);
			topBorderPaint = new Paint();

			try
			{
				topBorderPaint.setColor(Color.parseColor(this.topBorderColor));
			}
			catch(IllegalArgumentException e)
			{
				topBorderPaint.setColor(this.getResources().getColor(R.color.black));
			}

			topBorderPaint.setStrokeWidth(AppUtils.dpToPx(this.getContext(), 1.0F));
			topBorderPaint.setDither(false);
			topBorderPaint.setStyle(Paint.Style.STROKE);
		}
	}

	/**
	 * Behaves as setTopBorder does, with the same black fallback and 1 dp stroke.
	 */
	public void setBottomBorder(boolean bottomBorder, String bottomBorderColor)
	{
		this.bottomBorder = bottomBorder;
		this.bottomBorderColor = bottomBorderColor;

		if(this.bottomBorder)
		{
			setWillNotDraw(false);
			bottomBorderPaint = new Paint();

			try
			{
				bottomBorderPaint.setColor(Color.parseColor(this.bottomBorderColor));
			}
			catch(IllegalArgumentException e)
			{
				bottomBorderPaint.setColor(this.getResources().getColor(R.color.black));
			}

			bottomBorderPaint.setStrokeWidth(AppUtils.dpToPx(this.getContext(), 1.0F));
			bottomBorderPaint.setDither(false);
			bottomBorderPaint.setStyle(Paint.Style.STROKE);
		}
	}

	public void setBackgroundPicture(String backgroundPicture)
	{
		this.backgroundPicture = backgroundPicture;
	}

	public String getBackgroundPicture()
	{
		return backgroundPicture;
	}

	@Override
	public void cancelPress()
	{
		// Nothing to cancel here.
	}

	@Override
	public boolean getWantsToShowPressed()
	{
		return pressed;
	}

	@Override
	public void setWantsToShowSomething(boolean want)
	{
		this.pressed = want;
	}

	/**
	 * Reruns setBackgroundImage with the stored id; when that id is empty, it only drops the
	 * bitmap.
	 */
	public void refreshBackgroundImage()
	{
		setBackgroundImage(backgroundImage);
	}

	/**
	 * Removes the view's background drawable and the bitmap; backgroundImage still holds its id.
	 */
	public void clearBackground()
	{
		this.setBackgroundDrawable(null);
		setBackgroundImage(null);

		// Make sure the bitmap reference is released
		backgroundBitmap = null;
	}
}
