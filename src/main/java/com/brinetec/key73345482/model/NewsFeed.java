/*
 * Holds a parsed feed's title, description, link and items; resolveItemImages lets each item fill
 * in its image from its HTML.
 */
package com.brinetec.key73345482.model;

import java.util.ArrayList;

public class NewsFeed {
	
	public String title;
	public String description = "";
	public String link = null;
	public ArrayList<NewsItem> items;
	
	public void resolveItemImages() {
		for (int i = 0; i < items.size(); i++) {
			NewsItem item = items.get(i);
			item.resolveImage(this);
		}
	}
	
}
