package com.brinetec.key73345482.model;

import java.util.ArrayList;

/**
 * A row of a table: its cells.
 */
public class ChoiceList {
	public ArrayList<Choice> choices = new ArrayList<Choice>();
}
