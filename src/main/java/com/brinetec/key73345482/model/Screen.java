/*
 * One screen: a title, an index of -1 until set, a menu, a list of items and navigation settings.
 */
package com.brinetec.key73345482.model;

import java.util.ArrayList;

public class Screen {

	public String title = "";
	public int index = -1;

	public MenuConfig menu = new MenuConfig();
	public ArrayList<ScreenItem> items = new ArrayList<ScreenItem>();

	public SettingsGroup navigation = new SettingsGroup();

	public Screen() {
	}

}
