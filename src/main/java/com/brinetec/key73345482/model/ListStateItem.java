/*
 * Select-item page settings: header and bottom bar switches, header images with their actions, and
 * the entries, kept in the order they are added.
 */
package com.brinetec.key73345482.model;

import java.util.ArrayList;

/**
 * A select-item page: a list of entries (ShareInfo rows) whose tap runs the entry's action, with
 * the header of the other list pages.
 */
public class ListStateItem extends BaseState {

	public boolean showHeader = true;
	public boolean showBottomBar = true;

	public String headerImage = "";
	public String leftImage = "";
	public String leftAction = "";
	public String rightImage = "";
	public String rightAction = "";

	public ArrayList<ShareInfo> items = new ArrayList<ShareInfo>();
}
