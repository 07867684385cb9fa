package com.brinetec.key73345482.model;

/**
 * The featured app the promotion screen shows: priority is its id (-1: none), label its title,
 * extraText its message, hint its icon URL and value its link.
 */
public class SettingsExtra {
	
	/**
	 * The owning settings, fixed at construction.
	 */
	final AppSettings settings;
	
	public int priority;
	public String label;
	public String value;
	public String hint;
	public String extraText;
	
	public SettingsExtra(AppSettings appSettings) {
		settings = appSettings;
		priority = -1;
		label = "";
		value = "";
		hint = "";
		extraText = "";
	}
}
