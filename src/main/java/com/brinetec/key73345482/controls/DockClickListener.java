/*
 * Handles a tap on a dock item. When the link's page differs by title from the current selection,
 * it stores the new selection if that page is selectable, then navigates. Afterwards it posts
 * DeferredRefresh to apply the selection. Tapping the item already selected does nothing. A link
 * with no page still navigates.
 */
package com.brinetec.key73345482.controls;

import android.view.View;

import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.BaseState;
import com.brinetec.key73345482.model.Link;

class DockClickListener implements View.OnClickListener
{
	final DockBar dock;
	final Link item;
	final GlobalState state;
	
	DockClickListener(DockBar dock, Link item, GlobalState state)
	{
		this.dock = dock;
		this.item = item;
		this.state = state;
	}
	
	@Override
	public void onClick(View v)
	{
		BaseState baseState = dock.state.loadPageByUrl(dock.context, item.mimeType);
		
		if (baseState != null)
		{
			if ((dock.selected == null) || (!dock.selected.title.equals(baseState.title)))
			{
				if (dock.isSelectable(baseState))
				{
					state.getConfigHolder().setDockSelection(dock.context, baseState.title);
				}
				
				state.getConfigHolder().navigateTo(dock.context, item.mimeType, null, null, dock.selected);
				
				if (dock.isSelectable(baseState))
				{
					// Order: After tap event end
					
					v.post(new DeferredRefresh(this));
				}
			}
		}
		else
		{
			// No page was found, so selection stays as it is and only navigation happens.
			state.getConfigHolder().navigateTo(dock.context, item.mimeType, null, null, dock.selected);
		}
	}
}
