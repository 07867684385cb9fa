package com.brinetec.key73345482.model;

/**
 * Creates one instance of each style with its defaults. Every style keeps a reference back to this
 * theme.
 */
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

	public ThemeConfig() {
		titleStyle = new TitleStyle(this);
		bodyStyle = new BodyStyle(this);
		headerStyle = new HeaderStyle(this);
		footerStyle = new BaseStyle(this);
		buttonStyle = new ButtonStyle(this);
		captionStyle = new BaseStyle(this);
		imageStyle = new ImageStyle(this);
		linkStyle = new LinkStyle(this);
	}
}
