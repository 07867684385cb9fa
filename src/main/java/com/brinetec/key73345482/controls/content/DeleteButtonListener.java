/*
 * Dismisses the stored push news for the owning control's context, then finishes that context. The
 * context must be an Activity or the cast fails.
 */
package com.brinetec.key73345482.controls.content;

import android.app.Activity;
import android.view.View;

import com.brinetec.key73345482.model.PushNews;

class DeleteButtonListener implements View.OnClickListener{

	final PushNewsControl owner;	
	
	DeleteButtonListener(PushNewsControl pushnewsControl) {
		this.owner = pushnewsControl;		
	}

	@Override
	public void onClick(View v) {
		PushNews.dismissPushNews(owner.context);		
		
		//close activity
		((Activity)owner.context).finish();
	}

}
