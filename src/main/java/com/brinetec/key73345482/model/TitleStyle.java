/*
 * Holds title margins, 2 on each axis, and a font name that is empty by default.
 */
package com.brinetec.key73345482.model;

public class TitleStyle
{
	final ThemeConfig theme;

	public int marginX;
	public int marginY;
	public String fontName;

	public TitleStyle(ThemeConfig theme) {
		this.theme = theme;
		
		marginX = 2;
		marginY = 2;
		fontName = "";
	}
}
