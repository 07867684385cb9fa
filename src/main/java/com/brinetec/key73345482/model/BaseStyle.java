/*
 * Holds default colors and 100 by 100 size limits shared by several styles, each instance keeping
 * the ThemeConfig that owns it.
 */
package com.brinetec.key73345482.model;

public class BaseStyle
{
	final ThemeConfig theme;
	
	public String disabledColor;
	public String titleColor;
	public String shadowColor;
	public int maxWidth;
	public int maxHeight;

	public BaseStyle(ThemeConfig theme) {
		this.theme = theme;
		
		disabledColor = "#A0A0A0";
		titleColor = "#333333";
		shadowColor = "#000000";
		maxWidth = 100;
		maxHeight = 100;
	}
}
