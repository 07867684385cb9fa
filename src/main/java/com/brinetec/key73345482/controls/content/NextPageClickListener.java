package com.brinetec.key73345482.controls.content;

import android.view.View;

/**
 * Advances the survey one page. Taps within a second of the last are dropped.
 */
class NextPageClickListener extends DebouncedClickListener {

	final SurveyView owner2;
	
	NextPageClickListener(SurveyView ref) {
		super(ref);
		this.owner2 = ref;
	}

	@Override
	public void onDebouncedClick(View v) {
		
		owner2.moveToNextPage();		
		
	}
	
}
