/*
 * Plain data holder for an image: a path, three text fields, and a scale mode that starts as
 * ScaleMode.FIT_INSIDE.
 */
package com.brinetec.key73345482.model;

public class ImageSpec {
	public String path;
	public String altText;
	public String caption;
	public String linkUrl;
	public ScaleMode scaleType = ScaleMode.FIT_INSIDE;
}
