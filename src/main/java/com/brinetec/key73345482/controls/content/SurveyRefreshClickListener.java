package com.brinetec.key73345482.controls.content;

import android.view.View;

/**
 * Reloads the survey. Taps within a second of the last are dropped.
 */
class SurveyRefreshClickListener extends DebouncedClickListener {

	final SurveyView owner5;
	
	SurveyRefreshClickListener(SurveyView ref) {
		super(ref);
		this.owner5 = ref;
	}

	@Override
	public void onDebouncedClick(View v) {
		
		owner5.refresh();		
		
	}
	
}
