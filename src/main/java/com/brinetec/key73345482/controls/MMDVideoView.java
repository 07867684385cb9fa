/*
 * A VideoView that, once given a Control, turns the form's nonzero width and height into exact
 * specs. Percent units become a share of the screen and other values are dp, each capped by
 * resolveSize against the incoming spec. ViewStyler restyles it whenever its size changes to a
 * nonzero width and height.
 */
package com.brinetec.key73345482.controls;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.SizeUnit;
import com.brinetec.key73345482.model.ViewStyler;

public class MMDVideoView extends VideoView {

	protected Control control = null;

	public MMDVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MMDVideoView(Context context) {
		super(context);
	}

	public void setControl(Control control) {
		this.control = control;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (control == null) 
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		else {
			// E.g. width 50 percent of a 720 px screen is 50*720/100 = 360 px; multiplying first
			// keeps integer division from dropping the whole percentage.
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
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Zero sizes are skipped, so styling only runs once the view has real bounds.
		if (w != 0 && h != 0)
			ViewStyler.applyStyle(this);
	}
}
