/*
 * HTML page settings: the address or inline body, the title text, and the header images with the
 * links of their buttons; every field starts empty, so an unset address selects the inline HTML.
 */
package com.brinetec.key73345482.model;

/**
 * HTML page (STATE_SHOW_HTML): a web address, or inline HTML when the address is empty. Both, and
 * the title, pass through the page's data templates. The BaseState flags are read as: animated =
 * show the header, cancellable = show the bottom bar, hidden = show the banner ad.
 */
public class PageState extends BaseState {

	public String url = "";
	public String bodyHtml = "";
	public String titleText = "";
	public String headerImage = "";
	public String leftImage = "";
	public String leftLink = "";
	public String rightImage = "";
	public String rightLink = "";

}
