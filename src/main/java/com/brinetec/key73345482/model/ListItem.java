/*
 * Plain holder for one list entry's name, type, value and URL.
 */
package com.brinetec.key73345482.model;

public class ListItem
{
	public String value;
	public String type;
	public String name;
	public String url;
}
