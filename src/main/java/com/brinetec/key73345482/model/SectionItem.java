package com.brinetec.key73345482.model;

import java.util.ArrayList;

/**
 * No field has a default; sections stays null until it is assigned.
 */
public class SectionItem extends BaseState {
	public String id;
	public String name;
	public String summary;
	public String link;
	public ArrayList<ChoiceList> sections;
}
