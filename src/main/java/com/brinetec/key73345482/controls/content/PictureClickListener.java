/*
 * Navigates to the picture control's label target when its view is tapped, but only while no view
 * holds touch focus. It first gives focus to the tapped view. It then finds the data source for
 * the control, stores it as pending in the global state, and passes it with the control's state to
 * the config holder's navigateTo.
 */
package com.brinetec.key73345482.controls.content;

import android.view.View;

import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.DataSourceBaseObject;
import com.brinetec.key73345482.model.DataSourceManager;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.SlideMenuHelper;
import com.brinetec.key73345482.model.TouchDispatcher;

class PictureClickListener implements View.OnClickListener{

	final PictureControl owner;	
	
	PictureClickListener(PictureControl pictureControl) {
		this.owner = pictureControl;
	}

	@Override
	public void onClick(View v) {
		
		if (TouchDispatcher.hasNoFocus()) {
			
			// Focus is taken before navigating, so further taps are ignored while this view holds
			// it.
			TouchDispatcher.setFocusView(v);
			
			GlobalState gs = AppUtils.initGlobalState(owner.context);
			DataSourceBaseObject dataSource = DataSourceManager.findDataSource(owner);
			
			gs.setPendingDataSource(dataSource);			
			gs.getConfigHolder().navigateTo(owner.context, owner.definition.label, SlideMenuHelper.asSlideMenuActivity(owner.context), dataSource, owner.definition.state, owner);					
		}
			
		
	}

}
