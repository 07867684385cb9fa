/*
 * A TextView sized from its Control's form width and height and painted with an optional fill and
 * border. Its text is drawn stretched while TouchDispatcher reports it as pressed. ViewStyler
 * restyles it whenever it gets a nonzero size, and each touch-down registers it with
 * TouchDispatcher. The pressed flag set through PressTarget is only stored and returned here.
 */
package com.brinetec.key73345482.controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.PaintFactory;
import com.brinetec.key73345482.model.PressTarget;
import com.brinetec.key73345482.model.SizeUnit;
import com.brinetec.key73345482.model.TouchDispatcher;
import com.brinetec.key73345482.model.ViewStyler;

public class MMDTextView extends TextView implements PressTarget {

	protected boolean wantsToShowPressed = false;
	protected Control control = null;
	protected boolean customizable = true;
	protected Paint backgroundPaint = null;
	protected Paint borderPaint = null;

	public MMDTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MMDTextView(Context context) {
		super(context);
	}
	
	public void setControl(Control control) {
		this.control = control;
	}
	
	public void setCustomizable(boolean customizable) {
		this.customizable = customizable;
	}
	
	public boolean getCustomizable() {
		return customizable;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != 0 && h != 0)
			ViewStyler.applyStyle(this);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (control == null) 
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		else {	
			// Each nonzero form size becomes an exact spec whatever the incoming mode. Percent
			// values are a share of the screen, e.g. 25 on a 1080 px screen gives 270 px; other
			// values are dp. resolveSize keeps an incoming exact size and caps by an AT_MOST
			// limit.
			if (control.form.width != 0) {
				int widthPx = (control.form.sizeUnit == SizeUnit.SIZE_UNIT_PERCENT) ? (control.form.width*AppUtils.getScreenWidth((Activity)getContext())/100) : (AppUtils.dpToPx(getContext(), (control.form.width)));
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(resolveSize(widthPx, widthMeasureSpec), MeasureSpec.EXACTLY);
			}
			if (control.form.height != 0) {
				int heightPx = (control.form.sizeUnit == SizeUnit.SIZE_UNIT_PERCENT) ? (control.form.height*AppUtils.getScreenHeight((Activity)getContext())/100) : (AppUtils.dpToPx(getContext(), (control.form.height)));
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(resolveSize(heightPx, heightMeasureSpec), MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);	
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int strokeWidth = AppUtils.dpToPx(getContext(), 1.0f);

		if (backgroundPaint != null)
			canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), backgroundPaint);
		// The inset is half the 1 dp width in pixels with integer division, so at density 2 it is
		// 1 px and at density 1 it is 0.
		if (borderPaint != null)
			canvas.drawRect(new Rect(strokeWidth/2, strokeWidth/2, getWidth() - strokeWidth/2, getHeight() - strokeWidth/2), borderPaint);

		// Enlarge the text while this view is shown pressed
		if (TouchDispatcher.isPressedView(this)) {
			setTextScaleX(1.2f);
		}

		super.onDraw(canvas);

		// The scale is reset right after drawing, so the stretch applies only to this pressed
		// frame's text.
		if (TouchDispatcher.isPressedView(this)){
			setTextScaleX(1.0f);
		}
	}
	
	public void setBackgroundPaint(String colorString, int opacity) {
		if (opacity != 0) {
			backgroundPaint = PaintFactory.createPaint(colorString, opacity);
			setWillNotDraw(false);
		}
	}

	public void setBorderPaint(String colorString, int opacity) {
		if (opacity != 0) {
			borderPaint = PaintFactory.createStrokePaint(getContext(), colorString, opacity);
			setWillNotDraw(false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();

		if(action == MotionEvent.ACTION_DOWN) {
			TouchDispatcher.registerTarget(this);
		}

		// The result of super is ignored and false is returned. After a touch-down, later events
		// of that gesture are therefore not delivered to this view.
		super.onTouchEvent(event);
		return false;
	}

	@Override
	public void cancelPress() {

	}

	@Override
	public void setWantsToShowSomething(boolean wantsToShowSomething) {
		this.wantsToShowPressed = wantsToShowSomething;
	}

	@Override
	public boolean getWantsToShowPressed() {
		return wantsToShowPressed;
	}
}
