/*
 * Style values for one themed area: gradient colors with alphas for the normal and selected
 * states, border, shadow, height, background picture, shade and separators. Alphas default to 100
 * (fully opaque), shade and separators are shown, and the separator color defaults to black.
 */
package com.brinetec.key73345482.model;

/**
 * One part of the theme (page, list, divider, header, bottom bar, button, dock). Colors are
 * "#RRGGBB" strings and may stay null; alphas are 0..100; heights are in dp, 0 keeps the layout's
 * own height.
 */
public class ThemePart
{
	public String textColor;
	public String startColor;
	public int startAlpha = 100;
	public String middleColor;
	public int middleAlpha = 100;
	public String endColor;
	public int endAlpha = 100;
	public String selectedStartColor;
	public int selectedStartAlpha = 100;
	public String selectedEndColor;
	public int selectedEndAlpha = 100;
	public boolean borderEnabled;
	public String borderColor;
	public boolean shadowEnabled;
	public String shadowColor;
	public int height;
	public String picture = "";
	public int pictureAlpha = 100;
	public boolean showShade = true;
	public boolean showSeparators = true;
	public String separatorColor = "#000000";
}
