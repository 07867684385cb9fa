/*
 * Measuring reads the Control's form alias and works like the other MMD views. Drawing layers the
 * fill, the picture and the border. Touches register the view with TouchDispatcher, and the press
 * flag is only stored and returned for it.
 */
package com.brinetec.key73345482.controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.PaintFactory;
import com.brinetec.key73345482.model.PressTarget;
import com.brinetec.key73345482.model.SizeUnit;
import com.brinetec.key73345482.model.TouchDispatcher;

/**
 * ImageView with optional fill and border paints, sized from its Control like MMDTextView. It
 * registers with TouchDispatcher on touch down.
 */
public class MMDImageView extends ImageView implements PressTarget {

	protected boolean wantsToShowPressed = false;
	protected Control control = null;
	protected Paint backgroundPaint = null;
	protected Paint borderPaint = null;

	public MMDImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MMDImageView(Context context) {
		super(context);
	}

	public void setControl(Control control) {
		this.control = control;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A nonzero form dimension becomes EXACTLY, capped by the parent's size.
		if (control != null) {
			if (control.form.width != 0) {
				// Multiplying before dividing keeps precision: 50 percent of a 1080 px screen is
				// 50 * 1080 / 100 = 540 px.
				int widthPx = (control.form.sizeUnit == SizeUnit.SIZE_UNIT_PERCENT) ? (control.form.width*AppUtils.getScreenWidth((Activity)getContext())/100) : (AppUtils.dpToPx(getContext(), (control.form.width)));
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(resolveSize(widthPx, widthMeasureSpec), MeasureSpec.EXACTLY);
			}
			if (control.form.height != 0) {
				int heightPx = (control.form.sizeUnit == SizeUnit.SIZE_UNIT_PERCENT) ? (control.form.height*AppUtils.getScreenHeight((Activity)getContext())/100) : (AppUtils.dpToPx(getContext(), (control.form.height)));
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(resolveSize(heightPx, heightMeasureSpec), MeasureSpec.EXACTLY);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With 1 dp at 3 px, the border is inset by 1 px through integer division.
		int strokeWidth = AppUtils.dpToPx(getContext(), 1.0f);

		// The fill goes under the picture, the border over it, inset by half a stroke.
		if (backgroundPaint != null)
			canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), backgroundPaint);

		super.onDraw(canvas);

		if (borderPaint != null)
			canvas.drawRect(new Rect(strokeWidth/2, strokeWidth/2, getWidth() - strokeWidth/2, getHeight() - strokeWidth/2), borderPaint);
	}

	/**
	 * An opacity of 0 keeps the earlier paint.
	 */
	public void setBackgroundPaint(String colorString, int opacity) {
		if (opacity != 0) {
			backgroundPaint = PaintFactory.createPaint(colorString, opacity);
			setWillNotDraw(false);
		}
	}

	public void setBorderPaint(String colorString, int width) {
		if (width != 0) {
			// A value of 0 keeps the earlier border paint; otherwise the value is passed to
			// createStrokePaint as its third argument.
			borderPaint = PaintFactory.createStrokePaint(getContext(), colorString, width);
			setWillNotDraw(false);
		}
	}

	/**
	 * Fades the current picture in.
	 */
	public void startFadeIn() {
		// Runs for 500 ms from fully transparent to opaque. The animation object is not kept, so a
		// second call starts a new fade from 0.
		AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
		fade.setDuration(500);
		startAnimation(fade);
	}

	/**
	 * Measures and scales again for a newly set picture.
	 */
	public void refreshScaling() {
		// requestLayout makes onMeasure run again for the new drawable, and invalidate redraws it
		// with the current scale.
		requestLayout();
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			TouchDispatcher.registerTarget(this);
		}

		// Super still runs for its side effects, but its result is dropped, so this view never
		// reports a touch as handled.
		super.onTouchEvent(event);
		return false;
	}

	@Override
	public void cancelPress() {
	}

	@Override
	public void setWantsToShowSomething(boolean wantsToShowSomething) {
		// Only stored here; getWantsToShowPressed returns it, and nothing in this class draws a
		// pressed state from it.
		this.wantsToShowPressed = wantsToShowSomething;
	}

	@Override
	public boolean getWantsToShowPressed() {
		return wantsToShowPressed;
	}
}
