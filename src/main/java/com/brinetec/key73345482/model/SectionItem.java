package com.brinetec.key73345482.model;

import java.util.ArrayList;

/**
 * A table-entries page: id is the shown title, summary the icon file, name the text above the
 * table, and each of sections a row of the table.
 */
public class SectionItem extends BaseState {
	public String id = "";
	public String name = "";
	public String summary = "";
	public String link = "";
	public ArrayList<ChoiceList> sections = new ArrayList<ChoiceList>();
}
