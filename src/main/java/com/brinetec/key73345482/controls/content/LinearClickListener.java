/*
 * Handles taps on a LinearControl whose label names a navigation target. A tap proceeds only when
 * TouchDispatcher reports no focused view, and the tapped view then takes focus.
 */
package com.brinetec.key73345482.controls.content;

import android.view.View;

import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.DataSourceBaseObject;
import com.brinetec.key73345482.model.DataSourceManager;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.SlideMenuHelper;
import com.brinetec.key73345482.model.TouchDispatcher;

class LinearClickListener implements View.OnClickListener {
	
	final LinearControl owner;

	LinearClickListener(LinearControl owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (TouchDispatcher.hasNoFocus()) {
			TouchDispatcher.setFocusView(v);
			GlobalState state = AppUtils.initGlobalState(owner.context);								
			DataSourceBaseObject source = DataSourceManager.findDataSource(owner);
			// The data source is stored as pending on the global state before navigating, and is
			// also passed to navigateTo along with the owner control.
			state.setPendingDataSource(source);
			state.getConfigHolder().navigateTo(owner.context, owner.controlModel.label, SlideMenuHelper.asSlideMenuActivity(owner.context), source, owner.controlModel.state, owner);
		}
	}
}
