/*
 * Loads news feeds from a URL through FetchTask or from a local file, and tells RSS from Atom by
 * scanning the text. fetch starts an asynchronous task that writes feed and reports to listener.
 * parseFile works synchronously and returns the feed or null. The package-private fields are
 * shared with FetchTask.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.editor.AtomFeedParser;
import com.brinetec.key73345482.editor.RssParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;

public class NewsFetcher {

	NewsFeed feed;
	String url;
	FetchTask fetchTask = null;
	
	GlobalState state;
	
	NewsListener listener;
	
	
	public NewsFetcher(Context context, NewsListener listener, String url) {
		
		this.state = AppUtils.initGlobalState(context);
		
		this.listener = listener;
		this.url = url;
	}
	
	/**
	 * Reads the whole file once to detect the type, then reopens it for the parser. Returns null
	 * for an unknown type or any I/O failure.
	 */
	public NewsFeed parseFile(String filePath) {
		
		RssParser rssParser = new RssParser();
		AtomFeedParser atomParser = new AtomFeedParser();
		
		File streamFile = new File(filePath);
		
		try {
						
			FileInputStream fis = new FileInputStream(streamFile);
		
			// TODO: do not load the file one more time... just use the initial stream 
			byte[] buffer = new byte[(int) streamFile.length()];
			fis.read(buffer);
			fis.close();
			
			String stream = new String(buffer, "UTF8");
			StreamType streamType = detectStreamType(stream);

			fis = new FileInputStream(streamFile);
			NewsFeed feed = null;
			
			if (streamType == StreamType.StreamType_RSS) {
				feed = rssParser.parse(fis);
			} else if (streamType == StreamType.StreamType_ATOM) {
				feed = atomParser.parse(fis);				
			}

			fis.close();

			return feed;

		} catch (FileNotFoundException e) {
			System.err.println(e);
			e.printStackTrace();
		} catch (IOException e) {
			System.err.println(e);
			e.printStackTrace();
		}
		
		return null;
	}

	public void fetch() {
		fetchTask = new FetchTask(this);
		fetchTask.execute();
	}
	
	/**
	 * Cancels with interruption allowed; a task that already finished has set fetchTask to null
	 * itself.
	 */
	public void cancelFetch() {
		if (fetchTask != null) {
			fetchTask.cancel(true);
			fetchTask = null;
		}
	}
	
	/**
	 * Lines are checked in order, and the first one containing "<rss" or "<feed" decides. A line
	 * with "<feed" that comes before one with "<rss" therefore gives ATOM, and no match gives
	 * Unknown.
	 */
	public StreamType detectStreamType(String stream) {
		BufferedReader reader = new BufferedReader(new StringReader(stream));
		
		try {
			String line = null;
			while ((line = reader.readLine()) != null) {
				if (line.contains("<rss")) {
					return StreamType.StreamType_RSS;
				} else if (line.contains("<feed")) {
					return StreamType.StreamType_ATOM;
				}
			}			
		} catch (Exception e) {
			System.err.println("Exception while fetching news stream type.");
			e.printStackTrace();
		}
		
		return StreamType.StreamType_Unknown;
	}
}
