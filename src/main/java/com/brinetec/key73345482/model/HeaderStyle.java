package com.brinetec.key73345482.model;

/**
 * Defaults to black text and border on white, shadow on, and padding 50 both ways.
 */
public class HeaderStyle extends BaseStyle
{
	public boolean bold;
	public String textColor;
	public boolean visible;
	public String borderColor;
	public boolean shadow;
	public int alignment;
	public String backgroundColor;
	public String highlightColor;
	public int paddingX;
	public int paddingY;

	public HeaderStyle(ThemeConfig theme)
	{
		super(theme);
		
		bold = false;
		textColor = "#000000";
		visible = true;
		borderColor = "#000000";
		shadow = true;
		alignment = 0;
		backgroundColor = "#FFFFFF";
		highlightColor = "#FFFFFF";
		paddingX = 50;
		paddingY = 50;
	}
}
