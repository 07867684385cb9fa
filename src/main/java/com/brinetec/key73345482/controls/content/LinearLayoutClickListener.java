/*
 * Handles taps on a linear layout control by navigating to the screen named in its model label. A
 * tap only acts when the touch dispatcher has no focused view. It then claims focus with the
 * tapped view and stores the control's data source as pending in global state. Finally it passes
 * the label, that data source and the model state to the config holder's navigateTo.
 */
package com.brinetec.key73345482.controls.content;

import android.view.View;

import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.DataSourceBaseObject;
import com.brinetec.key73345482.model.DataSourceManager;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.SlideMenuHelper;
import com.brinetec.key73345482.model.TouchDispatcher;

class LinearLayoutClickListener implements View.OnClickListener {
	
	final LinearLayoutControl2 owner;

	LinearLayoutClickListener(LinearLayoutControl2 lc)
	{
		owner = lc;
	}

	@Override
	public void onClick(View v) {
		if (TouchDispatcher.hasNoFocus()) {
			TouchDispatcher.setFocusView(v);
			GlobalState state = AppUtils.initGlobalState(owner.context);
			DataSourceBaseObject dataSource = DataSourceManager.findDataSource(owner);
			state.setPendingDataSource(dataSource);
			state.getConfigHolder().navigateTo(owner.context, owner.model.label, SlideMenuHelper.asSlideMenuActivity(owner.context),
					dataSource, owner.model.state, owner);
		}
	}
	
}
