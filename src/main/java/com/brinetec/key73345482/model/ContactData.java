/*
 * Messaging page settings: header and bottom bar switches, header images with their actions, a
 * state icon address, and the visibility applied to messages sent from the page.
 */
package com.brinetec.key73345482.model;

/**
 * Messaging page (STATE_CONTACT): the thread, its composer and the user settings screen. The page
 * key (title) also names the thread on the server.
 */
public class ContactData extends BaseState {

	public String headerImage = "";
	public String leftImage = "";
	public String rightImage = "";
	public String leftAction = "";
	public String rightAction = "";
	public boolean showHeader = true;
	public boolean showBottomBar = true;
	public String stateIconUrl = "";
	/**
	 * "public" makes the messages sent from this page public; any other value makes them private.
	 */
	public String visibility = "";

}
