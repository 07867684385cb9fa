/*
 * SAX handler that builds a NewsFeed from an Atom XML stream. startElement creates the feed and
 * each entry and reads the elements that carry data in attributes; characters collects text into a
 * buffer; endElement stores that text into the feed or the current entry. The state field decides
 * whether a title belongs to the feed or to an entry. parse drives one run and returns the feed,
 * or null on a parser or I/O error, or when a fresh parser saw no feed element.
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
 * Парсер ленты Atom, входной параметр - поток данных, содержание которого
 * представлено в виде xml
 *
 */
public class AtomFeedParser extends DefaultHandler  {

	/**
	 * Результирующая лента, возвращается вызывающему
	 */
	private NewsFeed feed;
	
	/**
	 * Текущий элемент {@linkplain NewsItem} внутри {@code &lt;entry&gt;&lt;/entry&gt;}
	 */
	private NewsItem entry;
	
	/**
	 * Накопленный текст текущего тега 
	 */
    private StringBuffer text;
    
    /**
     * Тег Atom-ленты
     */
    private final String feedTag  = "feed";
    
    /**
     * Тег элемента entry
     */
    private final String entryTag = "entry";
    
    /**
     * Тег заголовка
     */
    private final String titleTag = "title";
    
    /**
     * Тег краткого описания содержания
     */
    private final String summaryTag = "summary";

    /**
     * Тег содержимого элемента
     */
    private final String contentTag = "content";
    
    /**
     * Тег даты публикации
     */
    private final String publishedTag = "published";
    
    /**
     * Тег ссылки
     */
    private final String linkTag = "link";
    
    /**
     * Тег иконки ленты
     */
    private final String iconTag = "icon";
    
    /**
     * Тег изображения, которое относится к записи
     */
    private final String thumbnailTag = "thumbnail";
    
    /**
     * Тег категории записи
     */
    private final String categoryTag = "category";
    
    /**
     * Текущее состояние парсера 
     */
    private ParseState state = ParseState.UNDEFINED_STATE;
    
    public AtomFeedParser() {
    }

    
    public NewsFeed parse(InputStream is) {
    	SAXParserFactory spf;
    	try {
    		Log.v("Make me Droid","ATOM: starting stream parsing");
    		
    		spf = SAXParserFactory.newInstance();
    	    // Namespace awareness makes the parser fill uri and localName, which every handler
    	    // branch tests; without it localName can be empty and no element would match.
    	    spf.setNamespaceAware(true);
    	    SAXParser saxParser = spf.newSAXParser();

    	    saxParser.parse(is, this);
    	    
			// resolveItemImages runs only when a feed element created the feed; any caught
			// exception sets the result to null.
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
    
    // внешние сущности не загружаются
    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
    	return new InputSource(new StringReader(""));
    }
    
    @Override
	public void processingInstruction(String target, String data) throws SAXException {
		super.processingInstruction(target, data);
	}


	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}
	
	@Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Each element starts a fresh buffer, so a field receives only the text from the last
		// element start inside it onward.
		text = new StringBuffer();
		
		// Any namespace URI containing /Atom counts as Atom, and tag names compare
		// case-insensitively.
		if (uri != null && uri.contains("/Atom")) {
	        if (localName.equalsIgnoreCase(feedTag)) {
				feed = new NewsFeed();
				feed.items = new ArrayList<NewsItem>();
				state = ParseState.IN_FEED; 
			}
			else if (localName.equalsIgnoreCase(entryTag)) {
				entry = new NewsItem();
				state = ParseState.IN_ENTRY;
			}
			else if (localName.equalsIgnoreCase(categoryTag)) {
				if (state == ParseState.IN_ENTRY) {
					// Categories outside an entry are ignored; a category without a term attribute
					// adds null to the list.
					entry.categories.add(attributes.getValue("term"));
				}
				// Category and link carry their data in attributes, so the buffer is nulled to
				// stop characters collecting their text.
				text = null;
			}
			else if (localName.equalsIgnoreCase(linkTag)) {
				// A link with no rel, or with rel alternate, sets the entry link. Other rel values
				// such as self are skipped, and among several qualifying links the last one wins.
				if (state == ParseState.IN_ENTRY && 
					(attributes.getValue("rel") == null || attributes.getValue("rel").equals("alternate"))) {
					entry.link = attributes.getValue("href");
				}
				text = null;
			}
		}
		else if (uri != null && uri.contains("http://search.yahoo.com/mrss/")) {
			// Thumbnail elements from the second namespace set the entry image URL from their url
			// attribute, and only inside an entry.
			if (state == ParseState.IN_ENTRY && localName.equalsIgnoreCase(thumbnailTag)) {
				entry.imageUrl = attributes.getValue("url");
			}
		}
    }
	
	@Override
	public void endElement(String uri, String localName, String qName) {

		
		if (uri != null && uri.contains("/Atom")) {
			
			if (localName.equalsIgnoreCase(titleTag)) {
				if (state == ParseState.IN_FEED) {
					// The same title tag goes to the feed or the entry by state; a title seen in
					// neither state is dropped.
					feed.title = text.toString();
				}
				if (state == ParseState.IN_ENTRY) {
					entry.title = text.toString();
				}
				text = null;
			}
			else if (localName.equalsIgnoreCase(entryTag)) {
				// Closing an entry appends it to the feed and returns to IN_FEED, so a later title
				// is again treated as the feed's.
				feed.items.add(entry);
				text = null;
				state = ParseState.IN_FEED;
			}
			else if (localName.equalsIgnoreCase(summaryTag)) {
				if (state == ParseState.IN_ENTRY) {
					entry.summary = text.toString();
				}
				text = null;
			}
			else if (localName.equalsIgnoreCase(contentTag)) {
				if (state == ParseState.IN_ENTRY) {
					entry.content = text.toString();
				}
				text = null;
			}
			else if (localName.equalsIgnoreCase(publishedTag)) {
				if (state == ParseState.IN_ENTRY) {
					// The published date is converted by RssDateParser; no other date element is
					// read.
					entry.date = RssDateParser.parse(text.toString());
				}
				text = null;
			}
		}
		else if (uri != null && uri.contains("/modules/content/")) {
		}

	}
	
 
	// накапливаем текст текущего тега
	@Override
	public void characters(char[] ch, int start, int length) {
		String value = new String(ch, start, length);
		// A null buffer means the current element's text is not wanted, for example inside a
		// category or after a title has closed.
		if(text != null)
			text.append(value);
	}
}
