/*
 * Runnable posted by a dock tap that applies the dock selection once the tap has finished.
 */
package com.brinetec.key73345482.controls;

class DeferredRefresh implements Runnable
{
	final DockClickListener listener;
	
	DeferredRefresh(DockClickListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void run() { listener.state.getConfigHolder().applyDockSelection(listener.dock.context); }
}
