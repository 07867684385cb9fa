/*
 * Extends BaseState with a title, image URL, description and item list; items starts null.
 */
package com.brinetec.key73345482.model;

import java.util.ArrayList;

public class Section extends BaseState
{
	public String title3;
	public ArrayList<ListItem> items;
	public String imageUrl3;
	public String description;
}
