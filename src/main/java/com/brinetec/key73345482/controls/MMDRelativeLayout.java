/*
 * A RelativeLayout that paints its own background colour, an optional background image and a
 * square border, and that can size itself from a form control's width and height. The setters
 * store paints and the image id and call setWillNotDraw(false) so onDraw runs. onSizeChanged loads
 * the image once the view has a nonzero size, since updateBackgroundBitmap returns early at zero
 * size. Unlike MMDLinearLayout, it has no corner radius, pressed overlay or divider lines.
 */
package com.brinetec.key73345482.controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.PaintFactory;
import com.brinetec.key73345482.model.SizeUnit;
import com.brinetec.key73345482.model.ViewStyler;

public class MMDRelativeLayout extends RelativeLayout
{
	/**
	 * When set, onMeasure turns its formControl width and height into EXACTLY specs; while null,
	 * RelativeLayout measures as usual.
	 */
	protected Control control = null;
	protected Bitmap backgroundBitmap = null;
	protected String backgroundImage = "";
	/**
	 * Only stored and returned; nothing here draws it.
	 */
	protected String backgroundPicture = "";
	protected Paint backgroundPaint = null;
	protected Paint borderPaint = null;
	
	public MMDRelativeLayout(Context context)
	{
		super(context);
	}

	public MMDRelativeLayout(Context context, AttributeSet attrs)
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
		if(w != 0 && h != 0)
		{
			updateBackgroundBitmap();
			ViewStyler.applyStyle(this);
		}
	}

	/**
	 * Percent sizes are taken from the screen, e.g. height 25 on a 1920 px screen gives 1920 * 25
	 * / 100 = 480; other units go through dpToPx. resolveSize then fits the value to the parent's
	 * spec, and a zero value leaves that spec unchanged.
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

	@Override
	protected void onDraw(Canvas canvas)
	{
		int borderWidth = AppUtils.dpToPx(getContext(), 1.0F);

		if(backgroundPaint != null)
		{
			// The fill covers the full view size, with no corner rounding.
			canvas.drawRect(new Rect(0, 0, this.getWidth(), this.getHeight()), backgroundPaint);
		}

		if(backgroundBitmap != null)
		{
			Rect r = new Rect(0, 0, this.getWidth(), this.getHeight());

			try
			{
				// A null source rectangle stretches the whole bitmap into the view, so smaller
				// images are scaled up here; failures are logged and drawing goes on.
				canvas.drawBitmap(backgroundBitmap, null, r, null);
			}
			catch(Exception e)
			{
				Log.e("FormKit", "RelativeLayout background bitmap drawing exception!");
				e.printStackTrace();
			}
		}

		if(borderPaint != null)
		{
			// Inset by half the 1 dp border width so the stroke stays inside the view.
			canvas.drawRect(new Rect(borderWidth/2, borderWidth/2, getWidth() - borderWidth/2, getHeight() - borderWidth/2), borderPaint);
		}

		super.onDraw(canvas);
	}
	
	/**
	 * A null or empty id only drops an existing bitmap; the old id stays in backgroundImage, so
	 * the next onSizeChanged loads it again.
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
	 * Dropping the old bitmap first means an early return or a failed load leaves none. Images
	 * larger than the view in either dimension are scaled to the exact view size, without keeping
	 * the aspect ratio.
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

		GlobalState gs = AppUtils.initGlobalState(this.getContext());

		String fullPath = AppUtils.getAppFilePath(getContext(), backgroundImage);
		Bitmap bmp = gs.getCachedState().loadScaledBitmap(fullPath, this.getWidth(), this.getHeight());

		if(bmp == null)
		{
			backgroundBitmap = null;
			Log.e("FormKit", "Unable to prepare specific background image.");
		}
		else
		{
			// Only images larger than the view are scaled down to the view size
			if(bmp.getWidth() > getWidth() || bmp.getHeight() > getHeight())
			{
				backgroundBitmap = Bitmap.createScaledBitmap(bmp, this.getWidth(), this.getHeight(), false);
			}
			else
			{
				backgroundBitmap = bmp;
			}
		}
	}

	/**
	 * An alpha of 0 leaves any earlier paint in place.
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
	 * An alpha of 0 leaves any earlier border paint in place.
	 */
	public void setBorderPaint(String borderColor, int borderAlpha)
	{
		if(borderAlpha != 0)
		{
			borderPaint = PaintFactory.createStrokePaint(this.getContext(), borderColor, borderAlpha);
			setWillNotDraw(false);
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
}
