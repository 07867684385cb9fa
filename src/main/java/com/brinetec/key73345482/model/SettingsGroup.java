/*
 * Groups a ToggleLabel, ToggleOption and NoteHolder, each created on construction so none starts
 * null.
 */
package com.brinetec.key73345482.model;

public class SettingsGroup {

	public ToggleLabel header = new ToggleLabel();
	
	public ToggleOption footer = new ToggleOption();
	
	public NoteHolder body = new NoteHolder();

}
