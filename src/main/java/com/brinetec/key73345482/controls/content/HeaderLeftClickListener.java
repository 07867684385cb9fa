/*
 * Click handler for the header's left icon. Each tap asks the global config holder to navigate to
 * leftAction, passing the context as a slide-menu activity, no data source and the control model's
 * state.
 */
package com.brinetec.key73345482.controls.content;

import android.view.View;

import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.SlideMenuHelper;

class HeaderLeftClickListener implements View.OnClickListener {
	final HeaderControl owner;
	final GlobalState state;

	HeaderLeftClickListener(HeaderControl owner, GlobalState state) {
		this.owner = owner;
		this.state = state;
	}

	@Override
	public void onClick(View v) {
		state.getConfigHolder().navigateTo(owner.context, owner.headerModel.leftAction, SlideMenuHelper.asSlideMenuActivity(owner.context), null, owner.controlModel.state);
	}
}
