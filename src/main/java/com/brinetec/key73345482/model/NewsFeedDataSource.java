/*
 * Links the feed fetcher to the data-source manager: loadDataSource starts a fetch whose listener
 * is a new instance holding the manager and the load state. When the feed arrives, onFeedLoaded
 * turns it into a DataSourceObject tree, stores it on the manager with the entry count as status,
 * then marks the load inactive and finished. On failure only those last two steps run, so the
 * manager's earlier object and status stay as they were.
 */
package com.brinetec.key73345482.model;

/**
 * The "newsfeed" data source: param 0 is the feed's address, param 1 (if not blank) the items
 * path. The feed is fetched by NewsFetcher and becomes an object with the feed's title,
 * description and link, and its entries under "items", each with the fields of NewsItem.
 */
public class NewsFeedDataSource implements NewsListener {

	DataSourceManager dataList;
	DataSourceState loadState;

	NewsFeedDataSource(DataSourceManager dataList, DataSourceState loadState) {
		this.dataList = dataList;
		this.loadState = loadState;
	}

	public static void loadDataSource(DataSourceListener listener, DataSourceManager dataList,
			DataSourceState dataSource, DataSourceConfig reqData) {
		// The fetch starts here; its result arrives later through the new instance's callbacks.
		new NewsFetcher(dataList.getContext(), new NewsFeedDataSource(dataList, dataSource), dataSource.source.getParam(0)).fetch();
	}

	@Override
	public void onFeedLoaded(NewsFeed feed) {
		DataSourceObject result = new DataSourceObject();
		// Title and link fall back to "", while the description and the item fields are passed as
		// they come and may be null.
		result.fields.put("title", new DataSourceValue(feed.title == null ? "" : feed.title));
		result.fields.put("description", new DataSourceValue(feed.description));
		result.fields.put("link", new DataSourceValue(feed.link == null ? "" : feed.link));
		DataSourceList items = new DataSourceList();
		if (feed.items != null) {
			for (NewsItem item : feed.items) {
				DataSourceObject entry = new DataSourceObject();
				entry.fields.put("title", new DataSourceValue(item.title));
				entry.fields.put("link", new DataSourceValue(item.link));
				entry.fields.put("summary", new DataSourceValue(item.summary));
				entry.fields.put("content", new DataSourceValue(item.content));
				entry.fields.put("imageUrl", new DataSourceValue(item.imageUrl));
				entry.fields.put("date", new DataSourceValue(item.date == null ? "" : "date://" + item.date.getTime() / 1000));
				entry.fields.put("categories", new DataSourceValue(item.getCategoriesText()));
				items.items.add(entry);
			}
		}
		result.fields.put("items", items);
		String itemsPath = loadState.source.getParam(1);
		// A blank path such as "  " leaves itemsPath unset.
		if (itemsPath != null && !itemsPath.trim().equals(""))
			result.itemsPath = itemsPath;
		dataList.dataSourceObject = result;
		// status is the number of entries, 0 for a feed without items.
		dataList.status = items.size();
		// The load is marked inactive before markFinished, so whatever that triggers already sees
		// it inactive.
		loadState.active = false;
		dataList.markFinished();
	}

	@Override
	public void onStreamLoaded(String fileName) {
	}

	@Override
	public void onFeedFailed() {
		loadState.active = false;
		dataList.markFinished();
	}
}
