/*
 * Splash settings with defaults: no picture, fit-inside scaling, a black text shadow, and the
 * other colors left null until configured.
 */
package com.brinetec.key73345482.model;

/**
 * The splash screens: picture and background of the first, text of the second (none when empty).
 */
public class Welcome
{
	public String picture = "";
	public ScaleMode scaleMode = ScaleMode.FIT_INSIDE;
	public String backgroundColor;
	public String text = "";
	public String textColor;
	public String textShadowColor = "#000000";
}
