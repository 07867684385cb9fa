/*
 * Handles the popup's close button. Each tap loads the fadeout animation, attaches a
 * PopupAnimationListener and starts the animation on the inner frame. The activity is finished
 * only after the fade ends.
 */
package com.brinetec.key73345482.controls.content;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.brinetec.key73345482.R;

class PopupCloseListener implements View.OnClickListener {
	final PopupControl owner;
	final FrameLayout layout;

	PopupCloseListener(PopupControl owner, FrameLayout layout) {
		this.owner = owner;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		System.out.println("click");
		Animation anim = AnimationUtils.loadAnimation(owner.context, R.anim.fadeout);
		anim.setAnimationListener(new PopupAnimationListener(this));

		layout.startAnimation(anim);
	}
}
