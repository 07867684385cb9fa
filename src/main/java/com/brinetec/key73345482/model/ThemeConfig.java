/*
 * Builds a theme with every style object created and linked back to it, plus fixed defaults for
 * several bar and divider parts. Each ThemePart field is created at declaration, so none of them
 * is null after construction.
 */
package com.brinetec.key73345482.model;

public class ThemeConfig
{
	public TitleStyle titleStyle;
	public BodyStyle bodyStyle;
	public HeaderStyle headerStyle;
	public BaseStyle footerStyle;
	public ButtonStyle buttonStyle;
	public BaseStyle captionStyle;
	public ImageStyle imageStyle;
	public LinkStyle linkStyle;
	public ThemePart page = new ThemePart();
	public ThemePart list = new ThemePart();
	public ThemePart divider = new ThemePart();
	public ThemePart header = new ThemePart();
	public ThemePart bottomBar = new ThemePart();
	public ThemePart button = new ThemePart();
	public ThemePart dockStyle = new ThemePart();

	/**
	 * The header defaults to height 48, the bottom bar to 56 and the divider to 1. The divider
	 * colors are gray, and so are the bottom bar's selected colors.
	 */
	public ThemeConfig() {
		titleStyle = new TitleStyle(this);
		bodyStyle = new BodyStyle(this);
		headerStyle = new HeaderStyle(this);
		footerStyle = new BaseStyle(this);
		buttonStyle = new ButtonStyle(this);
		captionStyle = new BaseStyle(this);
		imageStyle = new ImageStyle(this);
		linkStyle = new LinkStyle(this);
		header.height = 48;
		bottomBar.height = 56;
		divider.height = 1;
		divider.startColor = divider.middleColor = divider.endColor = "#808080";
		bottomBar.selectedStartColor = bottomBar.selectedEndColor = "#808080";
	}
}
