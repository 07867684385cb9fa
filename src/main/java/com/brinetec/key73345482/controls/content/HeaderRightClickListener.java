/*
 * Click handler for the header's right icon; it navigates to rightAction with no data source. It
 * casts the context to ControlsProvider, so the hosting context must implement that interface.
 */
package com.brinetec.key73345482.controls.content;

import android.view.View;

import com.brinetec.key73345482.model.ControlsProvider;
import com.brinetec.key73345482.model.GlobalState;

class HeaderRightClickListener implements View.OnClickListener {

	final HeaderControl owner;
	final GlobalState state;

	HeaderRightClickListener(HeaderControl owner, GlobalState state) {
		this.owner = owner;
		this.state = state;
	}

	@Override
	public void onClick(View v) {
		state.getConfigHolder().navigateTo(owner.context, owner.headerModel.rightAction, (ControlsProvider) owner.context, null, owner.controlModel.state);
	}

}
