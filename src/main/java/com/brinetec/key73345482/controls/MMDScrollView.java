/*
 * A ScrollView that paints a background colour and a border, optionally with rounded corners, can
 * size itself from a form control's width and height, and filters small vertical moves so that
 * taps are not treated as scrolls. onTouchEvent records the ACTION_DOWN position and registers
 * with TouchDispatcher. onScrollChanged sets the scrolling flag that ACTION_MOVE returns. As a
 * PressTarget it never asks to show a pressed state.
 */
package com.brinetec.key73345482.controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.PaintFactory;
import com.brinetec.key73345482.model.PressTarget;
import com.brinetec.key73345482.model.SizeUnit;
import com.brinetec.key73345482.model.TouchDispatcher;
import com.brinetec.key73345482.model.ViewStyler;

public class MMDScrollView extends ScrollView implements PressTarget
{
	/**
	 * When set, onMeasure turns its formControl width and height into EXACTLY specs, with percent
	 * taken from the screen size.
	 */
	protected Control control = null;
	protected Paint backgroundPaint = null;
	protected Paint borderPaint = null;
	protected int cornerRadius = 0;
	/**
	 * Y of the last ACTION_DOWN; moves are measured from here and it is not updated while the
	 * finger moves.
	 */
	protected float lastTouchY;
	/**
	 * True while the last onScrollChanged changed the vertical offset; reset on each ACTION_DOWN.
	 */
	protected boolean scrolling;
	
	public MMDScrollView(Context context)
	{
		super(context);
	}

	public MMDScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public void setControl(Control c)
	{
		this.control = c;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH)
	{
		// Unlike the layouts, this class passes the change to ScrollView before styling.
		super.onSizeChanged(w, h, oldW, oldH);
		if(w != 0 && h != 0)
		{
			ViewStyler.applyStyle(this);
		}
	}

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
					w = AppUtils.getScreenWidth((Activity)getContext()) * control.formControl.width/100;
				}
				else
				{
					w = AppUtils.dpToPx(getContext(), control.formControl.width);
				}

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
	 * The canvas here is in content coordinates, so every shape is offset by the scroll position
	 * to stay over the visible area instead of scrolling with the content.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		int borderWidth = AppUtils.dpToPx(getContext(), 1.0F);

		if(backgroundPaint != null)
		{
			if(cornerRadius > 0)
			{
				// Right and bottom stop 1 px short, as in the layout classes.
				canvas.drawRoundRect(new RectF(this.getScrollX(), this.getScrollY(), this.getScrollX() + this.getWidth() - 1, this.getScrollY() + this.getHeight() - 1), cornerRadius, cornerRadius, backgroundPaint);
			}
			else
			{
				canvas.drawRect(new Rect(this.getScrollX(), this.getScrollY(), this.getScrollX() + this.getWidth(), this.getScrollY() + this.getHeight()), backgroundPaint);
			}
		}

		if(borderPaint != null)
		{
			if(cornerRadius > 0)
			{
				// A border radius reduced by the border width follows the inside of the fill: 10
				// px with a 2 px border gives 8 px.
				canvas.drawRoundRect(new RectF(this.getScrollX() + borderWidth/2, this.getScrollY() + borderWidth/2, this.getScrollX() + getWidth() - borderWidth/2, this.getScrollY() + getHeight() - borderWidth/2), cornerRadius - borderWidth, cornerRadius - borderWidth, borderPaint);
			}
			else
			{
				canvas.drawRect(new Rect(this.getScrollX() + borderWidth/2, this.getScrollY() + borderWidth/2, this.getScrollX() + getWidth() - borderWidth/2, this.getScrollY() + getHeight() - borderWidth/2), borderPaint);
			}
		}

		super.onDraw(canvas);
	}
	
	public void setBackgroundPaint(String backgroundColor, int backgroundAlpha)
	{
		if(backgroundAlpha != 0)
		{
			backgroundPaint = PaintFactory.createPaint(backgroundColor, backgroundAlpha);
			setWillNotDraw(false);
		}
	}

	/**
	 * Unlike MMDLinearLayout, there is no bitmap to rebuild here.
	 */
	public void setCornerRadius(int cornerRadius)
	{
		this.cornerRadius = AppUtils.dpToPx(getContext(), cornerRadius);
	}

	public void setBorderPaint(String borderColor, int borderAlpha)
	{
		if(borderAlpha != 0)
		{
			borderPaint = PaintFactory.createStrokePaint(this.getContext(), borderColor, borderAlpha);
			setWillNotDraw(false);
		}
	}
	
	/**
	 * ACTION_DOWN and ACTION_UP reach ScrollView but return false. ACTION_MOVE returns the
	 * scrolling flag, so the gesture counts as handled only once a scroll has moved the offset.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			TouchDispatcher.registerTarget(this);
			lastTouchY = event.getY();
			scrolling = false;
		}

		if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			// Ignore moves of up to 30 pixels so a tap isn't taken for a scroll.
			if(Math.abs(event.getY() - lastTouchY) <= 30)
				return false;

			super.onTouchEvent(event);
			return scrolling;
		}

		super.onTouchEvent(event);
		return false;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY)
	{
		// A horizontal-only change counts as not scrolling.
		if(y == oldY)
			scrolling = false;
		else
			scrolling = true;

		super.onScrollChanged(x, y, oldX, oldY);
	}

	@Override
	public void cancelPress()
	{
		// Nothing to cancel here.
	}

	/**
	 * Always false, so this view never asks for a pressed look.
	 */
	@Override
	public boolean getWantsToShowPressed()
	{
		return false;
	}

	@Override
	public void setWantsToShowSomething(boolean want)
	{
		// Nothing to show.
	}
}
