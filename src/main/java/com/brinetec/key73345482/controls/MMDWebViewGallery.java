/*
 * A Gallery that takes its size from an attached Control's form settings. With no control, it
 * measures like a normal Gallery. Otherwise the width and height are a percentage of the screen or
 * dp values converted to pixels, limited by the parent spec through resolveSize, and then forced
 * as exact. On touch-down it registers with TouchDispatcher as a press target, while its
 * PressTarget hooks do nothing.
 */
package com.brinetec.key73345482.controls;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.PressTarget;
import com.brinetec.key73345482.model.SizeUnit;
import com.brinetec.key73345482.model.TouchDispatcher;

public class MMDWebViewGallery extends Gallery implements PressTarget {
	protected Control control = null;
	
	public MMDWebViewGallery(Context context) {
		super(context);
	}

	public MMDWebViewGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setControl(Control c) {
		control = c;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (control == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
		    int w;
		    int h;

		    // For example, a width of 50 percent on a 720 px wide screen asks for 360 px before
		    // resolveSize applies the parent's limit.
		    if (control.formControl.sizeUnit == SizeUnit.SIZE_UNIT_PERCENT) {
		    	w = resolveSize(AppUtils.getScreenWidth((Activity)getContext()) * control.formControl.width / 100, widthMeasureSpec);
		    	h = resolveSize(AppUtils.getScreenHeight((Activity)getContext()) * control.formControl.height / 100, heightMeasureSpec);
		    } else {
		    	w = resolveSize(AppUtils.dpToPx(getContext(), control.formControl.width), widthMeasureSpec);
		    	h = resolveSize(AppUtils.dpToPx(getContext(), control.formControl.height), heightMeasureSpec);
		    }
						
			// Both specs are EXACTLY, so the Gallery's own measuring keeps the size computed here.
			super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		}
	}	

    @Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			TouchDispatcher.registerTarget(this);
		}

	    // The Gallery still processes the event, but false reports it as unconsumed. For a down
	    // event, the framework then does not route the rest of that gesture to this view.
	    super.onTouchEvent(event);
	    
	    return false;
	}

	@Override
	public void cancelPress() {
		
	}

	@Override
	public boolean getWantsToShowPressed() {
		return false;
	}

	@Override
	public void setWantsToShowSomething(boolean value) {
		
	}

	/**
	 * Returns true without calling the Gallery's fling handling, so a fling does not scroll
	 * through items.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Empty, so a child gaining focus is not passed on to the Gallery's focus handling.
	 */
	@Override
	public void requestChildFocus(View child, View focused) {
		
	}

}
