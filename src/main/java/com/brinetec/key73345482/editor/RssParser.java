/*
 * SAX handler that fills a NewsFeed from an RSS stream, tracking element depth and a ParseState to
 * tell channel fields from item fields. Elements with no namespace drive the structure: channel
 * creates the feed, item starts a NewsItem that is added when it closes, and closing title, link,
 * description, pubDate and category tags are routed by the state. Namespaced elements add the
 * item's picture from Media RSS and its content and date from the RSS content module and Dublin
 * Core. The uri and localName tests below rely on the namespace-aware factory set in parse.
 */
package com.brinetec.key73345482.editor;

import android.util.Log;

import com.brinetec.key73345482.model.NewsFeed;
import com.brinetec.key73345482.model.NewsItem;
import com.brinetec.key73345482.model.RssDateParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * RSS feed parser, the twin of {@link AtomFeedParser}: channel title, link and description, and
 * per item its title, link, description (the summary), content:encoded, pubDate, categories and
 * picture (media:thumbnail, media:content or an image enclosure). Returns null when the stream
 * is not a readable RSS feed.
 */
public class RssParser extends DefaultHandler {

	private NewsFeed feed;

	private NewsItem item;

	private StringBuffer text;

	/**
	 * Depth of the current element: rss is 1, channel 2, the channel's fields 3
	 */
	private int depth = 0;

	private ParseState state = ParseState.UNDEFINED_STATE;

	public RssParser() {
	}

	public NewsFeed parse(InputStream is) {
		try {
			Log.v("Make me Droid", "RSS: starting stream parsing");

			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser saxParser = spf.newSAXParser();

			saxParser.parse(is, this);

			// Item images are resolved only after a completed parse; any failure sets feed to
			// null, so a partly read feed is never returned.
			if (feed != null) feed.resolveItemImages();

		} catch (ParserConfigurationException e) {
			System.out.println(e);
			feed = null;
		} catch (SAXException e) {
			System.out.println(e);
			feed = null;
		} catch (IOException e) {
			System.out.println(e);
			feed = null;
		}

		return feed;
	}

	// external entities are not loaded
	@Override
	public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
		return new InputSource(new StringReader(""));
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		depth++;
		// The buffer is reset at every start and dropped at every end, so it holds the text of a
		// leaf element only; a parent's closing tag sees an empty value.
		text = new StringBuffer();

		if (uri == null || uri.length() == 0) {
			if (localName.equalsIgnoreCase("channel")) {
				feed = new NewsFeed();
				feed.items = new ArrayList<NewsItem>();
				state = ParseState.IN_FEED;
			} else if (localName.equalsIgnoreCase("item") && feed != null) {
				item = new NewsItem();
				state = ParseState.IN_ENTRY;
			} else if (localName.equalsIgnoreCase("enclosure") && state == ParseState.IN_ENTRY) {
				String type = attributes.getValue("type");
				// Only the first image enclosure is taken, and only while no picture is set yet;
				// imageUrl has to start as an empty text for this test.
				if (type != null && type.startsWith("image") && item.imageUrl.equals("")) {
					item.imageUrl = attributes.getValue("url");
				}
			}
		} else if (uri.contains("search.yahoo.com/mrss")) {
			// A media thumbnail, or media content typed as an image, sets the picture only when
			// none is set and it carries a url, so the first picture in document order wins across
			// enclosure and media tags.
			if (state == ParseState.IN_ENTRY && item.imageUrl.equals("") && attributes.getValue("url") != null
					&& (localName.equalsIgnoreCase("thumbnail") || (localName.equalsIgnoreCase("content")
							&& attributes.getValue("type") != null && attributes.getValue("type").startsWith("image")))) {
				item.imageUrl = attributes.getValue("url");
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Trimming drops the whitespace and line breaks around the text of pretty-printed feeds.
		String value = text == null ? "" : text.toString().trim();

		if (uri == null || uri.length() == 0) {
			if (state == ParseState.IN_ENTRY) {
				if (localName.equalsIgnoreCase("item")) {
					feed.items.add(item);
					// Closing an item returns to the channel state; the depth test below then
					// keeps tags deeper in the channel out of the channel fields.
					state = ParseState.IN_FEED;
				} else if (localName.equalsIgnoreCase("title")) {
					item.title = value;
				} else if (localName.equalsIgnoreCase("link")) {
					item.link = value;
				} else if (localName.equalsIgnoreCase("description")) {
					item.summary = value;
				} else if (localName.equalsIgnoreCase("pubDate")) {
					// pubDate always sets the date, so it replaces a Dublin Core date read earlier
					// in the same item.
					item.date = RssDateParser.parse(value);
				} else if (localName.equalsIgnoreCase("category")) {
					// Every category is added, duplicates included; categories has to be a
					// non-null list on a new NewsItem.
					item.categories.add(value);
				}
			} else if (state == ParseState.IN_FEED && depth == 3) {
				if (localName.equalsIgnoreCase("title")) {
					feed.title = value;
				} else if (localName.equalsIgnoreCase("link")) {
					feed.link = value;
				} else if (localName.equalsIgnoreCase("description")) {
					feed.description = value;
				}
			}
		} else if (state == ParseState.IN_ENTRY) {
			// Namespaces are matched by a part of their URI, so the test does not depend on the
			// exact namespace prefix.
			if (uri.contains("/modules/content/") && localName.equalsIgnoreCase("encoded")) {
				item.content = value;
			} else if (uri.contains("purl.org/dc/") && localName.equalsIgnoreCase("date") && item.date == null) {
				// A Dublin Core date is used only when no date is set yet.
				item.date = RssDateParser.parse(value);
			}
		}

		text = null;
		// Depth is lowered after routing, so the test above sees the depth of the closing element
		// itself.
		depth--;
	}

	// collects the text of the current element
	@Override
	public void characters(char[] ch, int start, int length) {
		if (text != null)
			text.append(ch, start, length);
	}
}
