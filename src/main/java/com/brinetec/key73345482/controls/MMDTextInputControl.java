/*
 * An EditText whose size comes from its InputControl and that marks password fields with a red
 * asterisk near its top-right corner. setControl must run before measuring or drawing use the
 * control, and it also creates the asterisk paint. A touch-down registers the view with
 * TouchDispatcher, while its PressTarget methods give no press feedback.
 */
package com.brinetec.key73345482.controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.InputControl;
import com.brinetec.key73345482.model.PressTarget;
import com.brinetec.key73345482.model.SizeUnit;
import com.brinetec.key73345482.model.TouchDispatcher;

public class MMDTextInputControl extends EditText implements PressTarget {

	protected InputControl control = null;
	protected boolean pressedFlag = false;
	Paint asteriskPaint;
	
	public MMDTextInputControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public MMDTextInputControl(Context context) {
		super(context);
	}

	/**
	 * onDraw reads the paint only while control is non-null, and control is only set here, so the
	 * paint exists whenever it is used.
	 */
	public void setControl(InputControl control) {
		this.control = control;
		asteriskPaint = new Paint();
		asteriskPaint.setColor(Color.RED);
		asteriskPaint.setStyle(Paint.Style.FILL);
		asteriskPaint.setTextSize(AppUtils.dpToPx(getContext(), 20f));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The asterisk baseline sits 20 dp down and starts half of that in from the right edge; at
		// density 2 that is baseline 40 px and x = width - 20.
		int dp = AppUtils.dpToPx(getContext(), 20f);
		super.onDraw(canvas);
		if (control != null && control.password)
			canvas.drawText("*", getWidth() - (dp / 2), dp, asteriskPaint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (control == null) 
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		else {
			// Width is exact and taken from control.marginLeft, as a screen percentage or in dp,
			// then capped by resolveSize; e.g. 80 percent of a 1000 px screen gives 800 px.
			int widthSpecMeasuredSize = resolveSize(((control.sizeUnit == SizeUnit.SIZE_UNIT_PERCENT) ? (control.marginLeft*AppUtils.getScreenWidth((Activity)getContext())/100) : (AppUtils.dpToPx(getContext(), control.marginLeft))), widthMeasureSpec);
			int heightSpecMeasuredSize = 0;
	
			int widthSpec = MeasureSpec.makeMeasureSpec(widthSpecMeasuredSize, MeasureSpec.EXACTLY);
			int heightSpec;
			// Read-only fields take their exact height from control.marginTop the same way.
			// Editable fields first measure at the fixed width to get their natural text height.
			// That height is capped by the incoming spec size when it is positive, and the final
			// measure then uses both exact specs.
			if (control.readOnly) {
				heightSpecMeasuredSize = resolveSize(((control.sizeUnit == SizeUnit.SIZE_UNIT_PERCENT) ? (control.marginTop*AppUtils.getScreenHeight((Activity)getContext())/100) : (AppUtils.dpToPx(getContext(), control.marginTop))), heightMeasureSpec);
				heightSpec = MeasureSpec.makeMeasureSpec(heightSpecMeasuredSize, MeasureSpec.EXACTLY);
			} else {
				super.onMeasure(widthSpec, heightMeasureSpec);
				heightSpecMeasuredSize = MeasureSpec.getSize(heightMeasureSpec) > 0 ? Math.min(getMeasuredHeight(), MeasureSpec.getSize(heightMeasureSpec)) : getMeasuredHeight();
				heightSpec = MeasureSpec.makeMeasureSpec(heightSpecMeasuredSize, MeasureSpec.EXACTLY);
			}

			super.onMeasure(widthSpec, heightSpec);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			TouchDispatcher.registerTarget(this);
		}

		return super.onTouchEvent(event);
	}



	@Override
	public void cancelPress() {

	}

	@Override
	public void setWantsToShowSomething(boolean Value) {

	}

	@Override
	public boolean getWantsToShowPressed() {
		return false;
	}
}
