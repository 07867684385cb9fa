/*
 * Describes how a screen item is laid out and selected, and keeps its list of options. Its two
 * static parsers turn text codes into ContentType and SelectionMode values.
 */
package com.brinetec.key73345482.model;

import java.util.ArrayList;

public class ItemLayout {

	public ContentType layout = ContentType.TEXTONLY1;
	public SelectionMode selection = SelectionMode.NONE;
	public ArrayList<ItemOption> options = new ArrayList<ItemOption>();

	/**
	 * Codes match exactly and case-sensitively. Any other string falls back to TEXTONLY1, so
	 * "TextOnly1" also gives TEXTONLY1, and a null elem throws.
	 */
	public static ContentType parseLayout(String elem) {
		if (elem.equals("textonly1")) {
			return ContentType.TEXTONLY1;
		} else if (elem.equals("imgonly1")) {
			return ContentType.IMGONLY1;
		} else if (elem.equals("imgtext1")) {
			return ContentType.IMGTEXT1;
		}
		else if (elem.equals("imgtext2")) {
			return ContentType.IMGTEXT2;
		}
		else if (elem.equals("lineinput1")) {
			return ContentType.LINEINPUT1;
		}
		else if (elem.equals("textlineinput1")) {
			return ContentType.TEXTLINEINPUT1;
		}
		else if (elem.equals("blockinput1")) {
			return ContentType.BLOCKINPUT1;
		}
		else
			return ContentType.TEXTONLY1;
	}

	/**
	 * Only "single" and "multi" change the result. "none" and every other string give NONE, and a
	 * null elem throws.
	 */
	public static SelectionMode parseSelection(String elem) {
		if (elem.equals("single")) {
			return SelectionMode.SINGLE;
		} else if (elem.equals("multi")) {
			return SelectionMode.MULTI;
		} else if (elem.equals("none")) {
			return SelectionMode.NONE;
		} else
			return SelectionMode.NONE;
	}

	public ItemLayout() {
	}

}
