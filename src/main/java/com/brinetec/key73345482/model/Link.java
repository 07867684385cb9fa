/*
 * Plain holder for a link's title, URL and MIME type.
 */
package com.brinetec.key73345482.model;

public class Link
{
	public String mimeType;

	public String title;

	public String url;
}
