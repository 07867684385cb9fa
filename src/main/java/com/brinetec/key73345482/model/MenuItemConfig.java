/*
 * A menu entry, disabled by default, with an empty label.
 */
package com.brinetec.key73345482.model;

public class MenuItemConfig {

	public boolean enabled = false;
	public String label = "";

	public MenuItemConfig() {
	}

}
