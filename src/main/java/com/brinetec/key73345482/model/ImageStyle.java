/*
 * Adds an image URL, empty by default, and an image size of 35.
 */
package com.brinetec.key73345482.model;

public class ImageStyle extends BaseStyle
{
	public String imageUrl;
	public int imageSize;
	
	public ImageStyle(ThemeConfig theme)
	{
		super(theme);
		
		imageUrl = "";
		imageSize = 35;
	}
}
