/*
 * Holds one target string per theme, empty by default, which AppUtils reads as the push sound file
 * name.
 */
package com.brinetec.key73345482.model;

public class LinkStyle
{
	final ThemeConfig theme;
	
	public String target;

	public LinkStyle(ThemeConfig theme) {
		this.theme = theme;
		
		target = "";
	}
}
