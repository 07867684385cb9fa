/*
 * Holds one feed entry. When no image URL was given, it takes the src of the first img tag in the
 * summary, or failing that in the content.
 */
package com.brinetec.key73345482.model;

import android.text.Html;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsItem implements Serializable {
	
	public String title = "";
	public String link = "";
	public String summary = "";
	public String content = "";
	public String imageUrl = "";
	public Date date;
	
	public ArrayList<String> categories = new ArrayList<String>();
	
	
	public void resolveImage(NewsFeed feed) {
		
		if (imageUrl.equals("")) {
			if (!extractImage(summary, feed)) {
				extractImage(content, feed);
			}
		}
	}
	
	private boolean extractImage(String html, NewsFeed feed) {
		
		if (html != null) {
			Pattern p = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
			Matcher m = p.matcher(html); 
			
			if (m.find()) {
				
				imageUrl = m.group(1);
				
				if (imageUrl != null && imageUrl.startsWith("//")) {
					imageUrl = "http:" + imageUrl;
				} else if (imageUrl.startsWith("/") && feed.link != null) {
					imageUrl = feed.link + imageUrl;
				}
				
				if (imageUrl != null) {
					// Decodes HTML entities such as "&amp;" in the extracted URL.
					imageUrl = Html.fromHtml(imageUrl).toString();
				}
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Joins at most three categories: ["a","b"] gives "a, b", and ["a","b","c","d"] gives "a, b,
	 * c..." because i stops at 3 with more left.
	 */
	public String getCategoriesText() {
		String categoriesStr = "";
		int i;
		for (i = 0; i < categories.size() && i < 3; i++) {
			categoriesStr += categories.get(i);
			if (i != categories.size()-1 && i != 2)
				categoriesStr += ", ";
		}
		
		if (i == 3 && categories.size() > 3)
			categoriesStr += "...";
		
		return categoriesStr;
	}

}
