/*
 * Parses the RSS and Atom feed files served to the app with RssParser and AtomFeedParser, then
 * checks feed titles, item links, HTML summaries and content, image, categories and item date, and
 * that a file which is not a feed gives null. The second test checks RssDateParser on ISO 8601 and
 * RFC 822 strings under a fixed default time zone. It puts the previous zone back in a finally
 * block so later tests run under the usual zone.
 */
package com.brinetec.key73345482.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brinetec.key73345482.editor.AtomFeedParser;
import com.brinetec.key73345482.editor.RssParser;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The feed parsers and the feed dates, on the feeds the server stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

	@Test
	public void rssAndAtomFeedsParse() throws Exception {
		NewsFeed rss = new RssParser().parse(new FileInputStream("stubs/server/feeds/news.rss"));
		assertEquals("Sample news", rss.title);
		assertEquals(2, rss.items.size());
		NewsItem first = rss.items.get(0);
		assertEquals("http://127.0.0.1:18080/news/season", first.link);
		assertEquals("<p>The <b>new season</b> opens on Monday.</p>", first.summary);
		assertEquals("http://127.0.0.1:18080/files/feeds/news.png", first.imageUrl);
		assertEquals(Arrays.asList("Events", "Season"), first.categories);
		// The date is compared in whole epoch seconds. The same value is expected below for an RFC
		// 822 string with a +0100 offset, so the item's own offset decides the instant, not the
		// device zone.
		assertEquals(1772440200L, first.date.getTime() / 1000);

		NewsFeed atom = new AtomFeedParser().parse(new FileInputStream("stubs/server/feeds/news.atom"));
		assertEquals("Sample blog", atom.title);
		assertEquals("Behind the scenes", atom.items.get(0).title);
		assertEquals("<p>A long look <i>behind the scenes</i> of the sample app.</p>", atom.items.get(0).content);
		assertEquals("http://127.0.0.1:18080/blog/hello", atom.items.get(1).link);

		// A picture read as RSS gives null rather than throwing.
		assertNull(new RssParser().parse(new FileInputStream("stubs/server/feeds/news.png")));
	}

	@Test
	public void isoAndRfc822DatesParseAndUnreadableGivesNone() {
		TimeZone zone = TimeZone.getDefault();
		// A zone away from UTC shows that strings carrying Z, +01:00, GMT or +0100 are read in
		// their own offset; a parser that used the default zone would give other seconds.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			assertEquals(1772539200L, seconds("2026-03-03T12:00:00Z"));
			// With +01:00 the instant is one hour earlier in UTC: 08:15 local is 07:15Z.
			assertEquals(1771571700L, seconds("2026-02-20T08:15:00+01:00"));
			assertEquals(1772301900L, seconds("Sat, 28 Feb 2026 18:05:00 GMT"));
			assertEquals(1772440200L, seconds("Mon, 02 Mar 2026 09:30:00 +0100"));
			assertNull(RssDateParser.parse("sometime soon"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/**
	 * Epoch seconds of a parsed date. An unreadable string gives null and then a
	 * NullPointerException here, so only strings expected to parse go through this helper.
	 */
	static long seconds(String date) {
		return RssDateParser.parse(date).getTime() / 1000;
	}
}
