/*
 * Wraps a list of Link objects that starts as an empty list.
 */
package com.brinetec.key73345482.model;

import java.util.ArrayList;

public class LinkList
{
	public ArrayList<Link> links;

	public LinkList() {
		links = new ArrayList<Link>();
	}
}
