/*
 * Moves the owning SurveyView to its next page, ignoring clicks within one second of the previous
 * click.
 */
package com.brinetec.key73345482.controls.content;

import android.view.View;

class NextPageClickListener extends DebouncedClickListener {
	
	NextPageClickListener(SurveyView ref) {
		super(ref);
	}

	@Override
	public void onDebouncedClick(View v) {
		
		owner.moveToNextPage();		
		
	}
	
}
