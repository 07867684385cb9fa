/*
 * Callbacks from a fetch: the raw downloaded text, the parsed feed, or failure.
 */
package com.brinetec.key73345482.model;

public interface NewsListener {
	
	public void onFeedLoaded(NewsFeed feed);	
	public void onStreamLoaded(String fileName);
	public void onFeedFailed();
}
