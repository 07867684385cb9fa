package com.brinetec.key73345482.model;

public class Screen2 extends BaseState
{
	public Control content;

	/**
	 * Data source of the page, an action URL such as "json:url|path" ("" for none)
	 */
	public String dataSourceUrl = "";

	public Screen2() {
		content = null;
	}
	
	/**
	 * Auto-play is read from the third child of a ScaledContainer when that child is a
	 * ToggleControl. Any other layout gives false.
	 */
	public boolean isAutoPlay() {
		if ( (content instanceof ScaledContainer) &&
				(((ContainerControl)content).children.size() >= 3) &&
				(((ContainerControl)content).children.get(2) instanceof ToggleControl) ) {
			return ((ToggleControl)((ContainerControl)content).children.get(2)).clickable;
		} else {
			return false;
		}
	}
}
