/*
 * A FrameLayout that draws its own layers in a fixed order: fill, background bitmap, border,
 * children, and finally a highlight while TouchDispatcher reports it pressed. The bitmap depends
 * on the view's size, so it is rebuilt on each non-zero size change and whenever the corner radius
 * changes. Each setter given a non-zero value turns drawing on. A touch-down registers the view
 * with TouchDispatcher as the press target. Sizing from an attached control follows the
 * percent-or-dp rule.
 */
package com.brinetec.key73345482.controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.SizeUnit;
import com.brinetec.key73345482.model.PaintFactory;
import com.brinetec.key73345482.model.ViewStyler;
import com.brinetec.key73345482.model.TouchDispatcher;
import com.brinetec.key73345482.model.PressTarget;
import com.brinetec.key73345482.model.AppUtils;

@SuppressWarnings("deprecation")
public class DockItemLayout extends FrameLayout implements PressTarget
{
	protected com.brinetec.key73345482.controls.content.Control control = null;
	
	/**
	 * An empty string means no background image. Set only by setBackgroundImage with a non-empty
	 * value.
	 */
	protected String backgroundImage = "";
	protected Bitmap backgroundBitmap = null;
	
	protected Paint backgroundPaint = null;
	protected Paint borderPaint = null;
	protected int cornerRadius = 0;
	
	protected Paint highlightPaint = null;
	
	/**
	 * Stored through the PressTarget methods. onDraw does not read it and uses
	 * TouchDispatcher.isPressedView instead.
	 */
	protected boolean pressed = false;
	
	public DockItemLayout(Context context)
	{
		super(context);
	}
	
	public void setControl(com.brinetec.key73345482.controls.content.Control control) { this.control = control; }
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// Before the first non-zero size, updateBackground cannot build a bitmap. This is where
		// the image and the highlight paint first get made.
		if ((w != 0) && (h != 0))
		{
			// Restore background image!!! Last time, it was w = h = 0
			
			updateBackground();
			
			// Do standard style update
			
			ViewStyler.applyStyle(this);
			
			// Prepare highlight paint
			
			highlightPaint = ViewStyler.gradientPaint(w, h);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			TouchDispatcher.registerTarget(this);
		}
		
		super.onTouchEvent(event);
		// The result of super is dropped, and false tells the parent the event was not consumed.
		return false;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (control == null)
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		
		else
		{
			if (control.layout.width != 0)
			{
				int measuredWidth;
				
				if (control.layout.sizeUnit == SizeUnit.SIZE_UNIT_PERCENT)
				{
					measuredWidth = (AppUtils.getScreenWidth((Activity) getContext()) * control.layout.width) / 100;
					measuredWidth = resolveSize(measuredWidth, widthMeasureSpec);
				}
				
				else
				{
					measuredWidth = AppUtils.dpToPx(getContext(), control.layout.width);
					measuredWidth = resolveSize(measuredWidth, widthMeasureSpec);
				}
				
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
			}
			
			if (control.layout.height != 0)
			{
				int measuredHeight;
				
				if (control.layout.sizeUnit == SizeUnit.SIZE_UNIT_PERCENT)
				{
					measuredHeight = (AppUtils.getScreenHeight((Activity) getContext()) * control.layout.height) / 100;
					measuredHeight = resolveSize(measuredHeight, heightMeasureSpec);
				}
				
				else
				{
					measuredHeight = AppUtils.dpToPx(getContext(), control.layout.height);
					measuredHeight = resolveSize(measuredHeight, heightMeasureSpec);
				}
				
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
			}
			
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		// The border stroke is inset by half its width so it stays inside the bounds. Example: at
		// 2 px per dp the width is 2 and the inset is 1 px. The corner radius for the stroke
		// shrinks by the full width.
		int borderWidth = AppUtils.dpToPx(getContext(), 1F);
		
		if (backgroundPaint != null)
		{
			if (cornerRadius > 0)
			{
				canvas.drawRoundRect(new RectF(0, 0, getWidth() - 1, getHeight() - 1), cornerRadius, cornerRadius, backgroundPaint);
			}
			
			else
			{
				canvas.drawRect(new Rect(0, 0, getWidth() - 1, getHeight() - 1), backgroundPaint);
			}
		}
		
		// The bitmap is stretched to the full view, so an image smaller than the view is enlarged
		// when drawn.
		if (backgroundBitmap != null)
		{
			Rect destRect = new Rect(0, 0, getWidth(), getHeight());
			
			try
			{
				canvas.drawBitmap(backgroundBitmap, null, destRect, null);
			}
			
			catch (Exception e)
			{
				Log.e("BrineTec", "FrameLayout background bitmap drawing exception!");
				e.printStackTrace();
			}
		}
		
		if (borderPaint != null)
		{
			if (cornerRadius > 0)
			{
				canvas.drawRoundRect(new RectF(borderWidth / 2, borderWidth / 2, getWidth() - (borderWidth / 2), getHeight() - (borderWidth / 2)), cornerRadius - borderWidth, cornerRadius - borderWidth, borderPaint);
			}
			
			else
			{
				canvas.drawRect(new Rect(borderWidth / 2, borderWidth / 2, getWidth() - (borderWidth / 2), getHeight() - (borderWidth / 2)), borderPaint);
			}
		}
		
		// Children draw after the backgrounds, and the highlight draws last on top of them.
		super.onDraw(canvas);
		
		if (TouchDispatcher.isPressedView(this))
		{
			// The highlight paint exists only after a non-zero size change, so nothing is
			// highlighted before that.
			if (highlightPaint != null)
			{
				if (cornerRadius > 0)
				{
					canvas.drawRoundRect(new RectF(0, 0, getWidth() - 1, getHeight() - 1), cornerRadius, cornerRadius, highlightPaint);
				}
				
				else
				{
					canvas.drawRect(new Rect(0, 0, getWidth() - 1, getHeight() - 1), highlightPaint);
				}
			}
		}
	}
	
	public void setBackgroundImage(String backgroundUrl)
	{
		// A null or empty URL is ignored. The stored image and drawing state stay as they are.
		if ((backgroundUrl != null) && (!backgroundUrl.equals("")))
		{
			backgroundImage = backgroundUrl;
			updateBackground();
			setWillNotDraw(false);
		}
	}
	
	protected void updateBackground()
	{
		// The bitmap is dropped first, so a failed or size-less rebuild leaves no stale image.
		if (backgroundBitmap != null)
		{
			backgroundBitmap = null;
		}
		
		// Nothing is built until the view has a size. onSizeChanged calls back here once it does.
		if (!backgroundImage.equals("") && getWidth() != 0 && getHeight() != 0)
		{
			GlobalState state = AppUtils.initGlobalState(getContext());
			
			String imagePath = AppUtils.getAppFilePath(getContext(), backgroundImage);
			Bitmap sourceBitmap = state.getCachedState().loadScaledBitmap(imagePath, getWidth(), getHeight());
			
			if (sourceBitmap == null)
			{
				backgroundBitmap = null;
				Log.e("BrineTec", "Unable to prepare specific background image.");
			}
			
			else
			{
				// Scale image
				
				if ((sourceBitmap.getWidth() > getWidth()) || (sourceBitmap.getHeight() > getHeight()))
				{
					backgroundBitmap = Bitmap.createScaledBitmap(sourceBitmap, getWidth(), getHeight(), false);
				}
				
				else
				{
					backgroundBitmap = sourceBitmap;
				}
				
				// Support for rounded corners
				
				if (cornerRadius > 0)
				{
					Bitmap cornered = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(cornered);

					final int color = 0xff424242;

					Rect rect = new Rect(0, 0, getWidth(), getHeight());

					Paint paint = new Paint();

					RectF rectF = new RectF(rect);
					float roundPx = cornerRadius;

					paint.setAntiAlias(true);
					canvas.drawARGB(0, 0, 0, 0);
					paint.setColor(color);
					canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

					// The opaque rounded rectangle acts as a mask. SRC_IN keeps bitmap pixels only
					// where the mask was drawn, so the corners become transparent.
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					canvas.drawBitmap(backgroundBitmap, null, rect, paint);
					
					backgroundBitmap = cornered;
				}
			}
		}
	}
	
	public void setBackgroundPaint(String fillColor, int fillOpacity)
	{
		if (fillOpacity != 0)
		{
			backgroundPaint = PaintFactory.createPaint(fillColor, fillOpacity);
			setWillNotDraw(false);
		}
	}
	
	public void setCornerRadius(int radius)
	{
		// The radius is given in dp and stored in px. The bitmap is rebuilt so the rounding takes
		// effect.
		cornerRadius = AppUtils.dpToPx(getContext(), radius);
		updateBackground();
	}
	
	public void setBorderPaint(String borderColor, int borderWidth)
	{
		if (borderWidth != 0)
		{
			borderPaint = PaintFactory.createStrokePaint(getContext(), borderColor, borderWidth);
			setWillNotDraw(false);
		}
	}
	
	/*** @see com.brinetec.key73345482.model.PressTarget#cancelPress() */
	
	@Override
	public void cancelPress() { }
	
	/*** @see com.brinetec.key73345482.model.PressTarget#getWantsToShowPressed() */
	
	@Override
	public boolean getWantsToShowPressed() { return pressed; }
	
	/*** @see com.brinetec.key73345482.model.PressTarget#setWantsToShowSomething(boolean) */
	
	@Override
	public void setWantsToShowSomething(boolean flag) { pressed = flag; }
	
	public void reloadBackground()
	{
		// Rebuilds the bitmap from the stored path. An empty path does nothing.
		setBackgroundImage(backgroundImage);
	}
	
	public void clearBackground()
	{
		setBackgroundDrawable(null);
		// A null argument makes setBackgroundImage do nothing, so backgroundImage keeps its value
		// and reloadBackground can bring the image back later.
		setBackgroundImage(null);
		backgroundBitmap = null;
	}
}
