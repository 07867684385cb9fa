/*
 * A menu, hidden by default, with one settings item configuration.
 */
package com.brinetec.key73345482.model;

public class MenuConfig {

	public boolean visible = false;
	public MenuItemConfig settings = new MenuItemConfig();

	public MenuConfig() {
	}

}
