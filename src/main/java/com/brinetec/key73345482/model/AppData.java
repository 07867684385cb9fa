/*
 * Holds the parsed app configuration: screens, states, timed labels, servers, theme and other
 * settings. It also resolves pages on demand. Lookups scan their list in order and return the
 * first match, or null when nothing matches. A page that is not in states is parsed from the
 * config stream using the timestamp of the label with the same name.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.editor.ConfigParser;

import java.util.ArrayList;

public class AppData {
	static int counter = 0;
	public long lastUpdate;

	/**
	 * Page names with timestamps; loadPageByKey uses these to find pages that have not been parsed
	 * yet.
	 */
	public ArrayList<TimedLabel> labels = new ArrayList<TimedLabel>();

	public boolean loaded = false;

	public int version = 1;
	public int formatVersion = 1;
	/**
	 * Configured screens in this app.
	 */
	public ArrayList<Screen> screens = new ArrayList<Screen>();
	/**
	 * States, pages and such.
	 */
	public ArrayList<BaseState> states = new ArrayList<BaseState>();
	public ContactInfo contactInfo = new ContactInfo();

	public ArrayList<TextHolder> texts;
	public ArrayList<TimedValue> timedValues = new ArrayList<TimedValue>();
	public LinkList linkList = new LinkList();
	public ItemHolder itemHolder;
	public ImageSpec imageSpec;
	public ThemeConfig theme = new ThemeConfig();
	public ArrayList<Server> servers = new ArrayList<Server>();
	public Welcome welcome = new Welcome();
	public ConfigSettings settings = new ConfigSettings();

	/**
	 * Find label info by its name.
	 *
	 * @return Returns {@link TimedLabel} instance. If not found, then null is returned.
	 */
	public TimedLabel findByName(String label) {
		for (int i = 0; i < labels.size(); i++) {
			if (labels.get(i).label.equals(label)) return labels.get(i);
		}
		return null;
	}

	public Screen findById(int index) {

		for (int i = 0; i < screens.size(); i++) {
			if (screens.get(i).index == index) return screens.get(i);
		}
		return null;
	}

	/**
	 * Parsed states win over labels, so a title present in states is never re-parsed. With neither
	 * a state nor a label of that name, null is returned.
	 */
	public BaseState loadPageByKey(Context ctx, String label) {
		for (int i = 0; i < this.states.size(); i++) {
			if (this.states.get(i).title.equals(label)) {
				return this.states.get(i);
			}
		}
		// Not preloaded.
		BaseState state = null;
		TimedLabel labelInfo = this.findByName(label);
		if (labelInfo != null) {
			ConfigParser parser = new ConfigParser(AppUtils.openConfigStream(ctx, this.loaded));
			// Set the "last update" time before the page is parsed.
			parser.setLastUpdate(labelInfo.timeMillis);
			state = parser.parseState(labelInfo.label, this);
		}

		return state;
	}

	public BaseState loadPageByUrl(Context ctx, String url) {
		ActionUrl actionUrl = new ActionUrl(url);
		// Only URLs whose action is "state" load a page, with their first parameter as the key;
		// any other or invalid URL gives null.
		if (actionUrl.isValid() && actionUrl.getAction().equals(
				"state"))
		{
			return loadPageByKey(ctx, actionUrl.getParam(0));
		}

		return null;
	}
}
