/*
 * A Button that can take its measured size from an attached Control and that reports touches to
 * TouchDispatcher. onMeasure turns the Control's width and height, given either as percent of the
 * screen or in dp, into exact measure specs. onTouchEvent registers the button as the press target
 * on touch down. The PressTarget methods let the dispatcher clear the pressed look and read or set
 * the wantsToShowPressed flag.
 */
package com.brinetec.key73345482.controls;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.PressTarget;
import com.brinetec.key73345482.model.SizeUnit;
import com.brinetec.key73345482.model.TouchDispatcher;
import com.brinetec.key73345482.model.ViewStyler;

public class MMDButton extends Button implements PressTarget
{
	/**
	 * This is set through setControl; while it is null, measuring falls back to Button's own
	 * rules.
	 */
	protected Control control = null;

	public MMDButton(Context context)
	{
		super(context);
	}

	public MMDButton(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	protected boolean wantsToShowPressed = false;
	
	public void setControl(Control c)
	{
		control = c;
	}

    protected void onSizeChanged(int w, int h, int oldw, int oldh) 
    {
    	super.onSizeChanged(w, h, oldw, oldh);
		if (w != 0 && h != 0) 
			ViewStyler.applyStyle(this);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
    	if (control == null)
    	{
    		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    		return;
    	}
    	
    	// A zero dimension counts as unset and leaves the parent's spec for that axis untouched,
    	// so a control may fix only its width or only its height.
    	if (control.size.width != 0)
    	{
        	int width = control.size.width;
    		if (control.size.sizeUnit == SizeUnit.SIZE_UNIT_PERCENT)
    		{
    			// Percent example: a screen width of 1080 and a width of 50 give 540 px, which
    			// resolveSize then caps under an AT_MOST parent or replaces with an EXACTLY parent
    			// size. The cast requires the context to be an Activity.
    			width = resolveSize(AppUtils.getScreenWidth((Activity) getContext()) * width / 100, widthMeasureSpec);
    		}
    		else
    		{
    			width = resolveSize(AppUtils.dpToPx(getContext(), width), widthMeasureSpec);
    		}
    	
        	widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);    		
    	}
    	
    	if (control.size.height != 0)
    	{
        	int height = control.size.height;
    		if (control.size.sizeUnit == SizeUnit.SIZE_UNIT_PERCENT)
    		{
    			height = resolveSize(AppUtils.getScreenHeight((Activity) getContext()) * height / 100, heightMeasureSpec);
    		}
    		else
    		{
    			height = resolveSize(AppUtils.dpToPx(getContext(), height), heightMeasureSpec);
    		}
       	
    		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
    	}
    		
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			TouchDispatcher.registerTarget(this);
		}
		
		super.onTouchEvent(event);
				
		// Returning false, even though the Button has processed the event, means this view does
		// not claim the gesture, so under standard view dispatch the later events of that gesture
		// are not delivered here.
		return false;
	}

	@Override
	public void cancelPress()
	{
		// Both the selected and the pressed flags are cleared so that no highlight remains when
		// the dispatcher cancels the press.
		setSelected (false);
		setPressed(false);
	}
	
	@Override
	public boolean getWantsToShowPressed() 
	{
		return wantsToShowPressed;
	}

	@Override
	public void setWantsToShowSomething (boolean value) 
	{
		wantsToShowPressed = value;
	}	
}
