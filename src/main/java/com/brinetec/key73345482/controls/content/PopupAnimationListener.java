/*
 * Closes a popup once its fade-out ends. When the animation finishes, it hides the popup's root
 * view and finishes the hosting activity, so the control's context must be an Activity. Start and
 * repeat events are ignored.
 */
package com.brinetec.key73345482.controls.content;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

class PopupAnimationListener implements Animation.AnimationListener {

	final PopupCloseListener owner;

	PopupAnimationListener(PopupCloseListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// NOOP
	}

	@Override
	public void onAnimationEnd(Animation animation) {			
		owner.owner.rootView.setVisibility(View.INVISIBLE);			
		((Activity) owner.owner.context).finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// NOOP		
	}
}
