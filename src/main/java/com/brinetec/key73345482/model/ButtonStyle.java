/*
 * Holds button colors, alpha values, corner radius and stroke width; the defaults use one gray for
 * every state, alpha 80 normal and 30 pressed, square corners and stroke 1.
 */
package com.brinetec.key73345482.model;

public class ButtonStyle
{
	final ThemeConfig theme;
	
	public String normalColor;
	public int normalAlpha;
	public String pressedColor;
	public int pressedAlpha;
	public String focusColor;
	public int cornerRadius;
	public int strokeWidth;

	public ButtonStyle(ThemeConfig theme) {
		this.theme = theme;
		
		normalColor = "#777777";
		normalAlpha = 80;
		pressedColor = "#777777";
		pressedAlpha = 30;
		focusColor = "#777777";
		cornerRadius = 0;
		strokeWidth = 1;
	}
}
