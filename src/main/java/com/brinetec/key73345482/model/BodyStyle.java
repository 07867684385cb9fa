/*
 * Adds body text settings, defaulting to italic, justified black text with a black border and no
 * extra line spacing.
 */
package com.brinetec.key73345482.model;

public class BodyStyle extends BaseStyle
{
	public boolean italic;
	public String textColor;
	public boolean justified;
	public String borderColor;
	public int lineSpacing;

	public BodyStyle(ThemeConfig theme)
	{
		super(theme);
		
		italic = true;
		textColor = "#000000";
		justified = true;
		borderColor = "#000000";
		lineSpacing = 0;
	}
}
