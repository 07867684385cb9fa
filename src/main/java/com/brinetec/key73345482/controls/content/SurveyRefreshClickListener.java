package com.brinetec.key73345482.controls.content;

import android.view.View;

/**
 * Reloads the survey. Taps within a second of the last are dropped.
 */
class SurveyRefreshClickListener extends DebouncedClickListener {
	
	SurveyRefreshClickListener(SurveyView ref) {
		super(ref);
	}

	@Override
	public void onDebouncedClick(View v) {
		
		owner.refresh();		
		
	}
	
}
