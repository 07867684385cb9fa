/*
 * RSS stream page settings: the feed address, the cache folder id, the background picture, the
 * header switches and the header images with their actions, all strings starting empty.
 */
package com.brinetec.key73345482.model;

/**
 * An RSS/Atom stream page: the feed's address, the id of its cached copy, and the header of the
 * other list pages. The article page of the stream reads the same page.
 */
public class StateItem extends BaseState {

	public boolean showHeader = true;
	public boolean showBottomBar = true;

	public String feedUrl = "";

	/**
	 * Folder name of the feed's cached copy
	 */
	public String feedId = "";

	public String backgroundPicture = "";

	public String headerImage = "";
	public String leftImage = "";
	public String leftAction = "";
	public String rightImage = "";
	public String rightAction = "";
}
