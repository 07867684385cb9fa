/*
 * Sends every click on the view it is attached to into the owning AudioControl's togglePlayback
 * method.
 */
package com.brinetec.key73345482.controls.content;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final AudioControl owner;
	
	ActionClickListener(AudioControl ref) {
		this.owner = ref;
	}	
	
	@Override
	public void onClick(View v) {
		owner.togglePlayback();
	}
	
}
