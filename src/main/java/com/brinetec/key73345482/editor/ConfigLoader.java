/*
 * SAX handler that maps the remote info XML onto an AppSettings by reflection: for every element,
 * the target is chosen by looking the element name up as a public field of AppSettings, and
 * ConfigParser.bind then copies the element's attributes onto that target by field name,
 * converting each value to the field's type.
 */
package com.brinetec.key73345482.editor;

import android.util.Log;

import com.brinetec.key73345482.model.AppSettings;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Loads the app's remote information (the reply of getinfos) into its AppSettings. The reply is
 * XML: each attribute of the root element sets the AppSettings field of the same name, and a child
 * element named after a field (extra, the featured app) sets that object's fields the same way.
 * A value that does not convert, or a failed parse, leaves the settings as they were.
 */
public class ConfigLoader extends DefaultHandler {

	private final AppSettings settings;

	public ConfigLoader(AppSettings settings) {
		this.settings = settings;
	}

	public void load(InputStream in) {
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(in, this);
		} catch (Exception e) {
			Log.e("BrineTec", "Remote information parsing failed: " + e);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		Object target = settings;
		try {
			// An element whose name is no public field of AppSettings makes getField throw, and
			// the empty catch keeps AppSettings itself as the target.
			target = AppSettings.class.getField(qName).get(settings);
		} catch (Exception e) { }
		ConfigParser.bind(target, attributes);
	}
}
