/*
 * Downloads a feed URL on a background thread, detects RSS or Atom from the text, parses it into
 * the fetcher's feed and reports back through the fetcher's listener. The raw text goes to
 * onStreamLoaded on the background thread. The outcome passes as "found" or "error" through
 * publishProgress to onProgressUpdate, which calls onFeedLoaded or onFeedFailed on the UI thread.
 */
package com.brinetec.key73345482.model;

import android.os.AsyncTask;
import android.util.Log;

import com.brinetec.key73345482.editor.AtomFeedParser;
import com.brinetec.key73345482.editor.RssParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

class FetchTask extends AsyncTask<Void, String, Void> {

	final NewsFetcher fetcher;
	
	FetchTask(NewsFetcher newsFetcher) {
		fetcher = newsFetcher;
	}
	
	protected Void doInBackground(Void... values) {
		
		System.out.println("Looking for RSS stream...");
		
		if (!fetcher.url.contains("://"))
			fetcher.url = "http://" + fetcher.url;
				
		fetcher.url = AppUtils.normalizeUrl(fetcher.url);
		
		ByteArrayOutputStream bytearray=AppUtils.fetchXmlFile(fetcher.url);
		
		// detect the stream type:
		if (bytearray != null) {
			System.out.println("Stream retrieved, fetching content.");
			
			String stream = bytearray.toString();
			StreamType streamType = fetcher.detectStreamType(stream);

			InputStream is = null;
			if (streamType == StreamType.StreamType_RSS) {
				RssParser parser = new RssParser();
				is = new ByteArrayInputStream(stream.getBytes());
				fetcher.feed = parser.parse(is);
			} else if (streamType == StreamType.StreamType_ATOM) {
				AtomFeedParser atomParser = new AtomFeedParser();
				is = new ByteArrayInputStream(stream.getBytes());
				fetcher.feed = atomParser.parse(is);
			} else {
				
				fetcher.feed = null;	
			}

			
			// An unknown stream type sets feed to null and so ends in "error", while a feed with
			// zero items still counts as found.
			if (fetcher.feed == null) {
				Log.e("Make me Droid", "Failed to parse RSS stream.");
				publishProgress("error");
			} else {

				if (fetcher.feed.items == null || fetcher.feed.items.size() == 0) {
					Log.w("BrineTec", "Warning: stream parsing returned no item");
					Log.w("BrineTec", "Make sure the URL has no double encoding.");
				}

			    fetcher.listener.onStreamLoaded(stream);
			    publishProgress("found");
			}

		} else {
			System.err.println("Stream cannot be read");
			publishProgress("error");
		}
		
		// Cleared on every path, so cancelFetch has nothing to cancel once the work is done.
		fetcher.fetchTask = null;
		
		return null;
	}
	
	@Override
	protected void onProgressUpdate(String... values) {
		
		if (values[0].equals("found") && fetcher.feed != null) {
			fetcher.listener.onFeedLoaded(fetcher.feed);
		} else {
			fetcher.listener.onFeedFailed();
		}
	}
}
