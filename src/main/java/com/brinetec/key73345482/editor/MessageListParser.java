/*
 * SAX handler for one page of a message thread. The messages element opens a new list, each
 * message element becomes a TimedNote filled from its attributes, and its text is gathered until
 * the element closes, when the note is added to the list. parse returns that list, which is null
 * when no messages element was read; a parse failure is only logged, and parse returns whatever
 * was read before it.
 */
package com.brinetec.key73345482.editor;

import android.util.Log;

import com.brinetec.key73345482.model.TimedNote;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser of the listmsg_v2 reply, one page of a message thread:
 * {@code <messages><message from="deviceID" pseudo=".." avatar="1..5" date="unix s" title="..">text</message>...</messages>}.
 * Each message becomes a TimedNote as ContactActivity.bindMessage reads it: author = the text
 * (HTML), body = the sender's pseudo, source = the sender ("" for the manager), priority = the
 * avatar index.
 */
public class MessageListParser extends DefaultHandler {

	/**
	 * The messages read, returned to the caller
	 */
	private ArrayList<TimedNote> messages;

	/**
	 * The message being read
	 */
	private TimedNote message;

	/**
	 * Text gathered inside the current message
	 */
	private StringBuffer text;

	private final String messagesTag = "messages";

	private final String messageTag = "message";

	public MessageListParser() {
	}

	public ArrayList<TimedNote> parse(InputStream is) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser saxParser = spf.newSAXParser();
			saxParser.parse(is, this);
		} catch (ParserConfigurationException e) {
			Log.e("BrineTec", "Message list: " + e);
		} catch (SAXException e) {
			Log.e("BrineTec", "Message list: " + e);
		} catch (IOException e) {
			Log.e("BrineTec", "Message list: " + e);
		}
		return messages;
	}

	// external entities are not loaded
	@Override
	public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
		return new InputSource(new StringReader(""));
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (qName.equals(messagesTag)) {
			messages = new ArrayList<TimedNote>();
		} else if (qName.equals(messageTag) && messages != null) {
			message = new TimedNote();
			message.source = value(attributes, "from");
			message.body = value(attributes, "pseudo");
			message.title = value(attributes, "title");
			try {
				// A missing or non-numeric avatar gives priority 1; value turns a missing
				// attribute into an empty text, which parseInt rejects.
				message.priority = Integer.parseInt(value(attributes, "avatar"));
			} catch (NumberFormatException e) {
				message.priority = 1;
			}
			try {
				// The date comes in Unix seconds and Date takes milliseconds, so date="1000" gives
				// 1,000,000 ms after the epoch; a missing or bad value leaves the date null.
				message.date = new Date(Long.parseLong(value(attributes, "date")) * 1000);
			} catch (NumberFormatException e) {
				message.date = null;
			}
			// A new buffer per message drops any text seen between messages.
			text = new StringBuffer();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Text is gathered only while a message is open.
		if (message != null) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (qName.equals(messageTag) && message != null) {
			// Characters of any child elements were appended too, so the stored text is the
			// message's whole text content, untrimmed.
			message.author = text.toString();
			messages.add(message);
			// Clearing message stops text gathering and makes a stray closing message tag do
			// nothing.
			message = null;
		}
	}

	private static String value(Attributes attributes, String name) {
		String value = attributes.getValue(name);
		// Missing attributes become an empty text, so the fields filled from them are never null.
		return value == null ? "" : value;
	}
}
