/*
 * Closes the push news screen by finishing the owning control's context, which must be an
 * Activity, without dismissing the news.
 */
package com.brinetec.key73345482.controls.content;

import android.app.Activity;
import android.view.View;

class HideButtonListener implements View.OnClickListener{

	final PushNewsControl owner;	
	
	HideButtonListener(PushNewsControl pushnewsControl) {
		this.owner = pushnewsControl;
	}

	@Override
	public void onClick(View v) {
		((Activity)owner.context).finish();
	}

}
