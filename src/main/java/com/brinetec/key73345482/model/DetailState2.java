/*
 * Phonebook page settings and its contact list, which keeps itself ordered on every add by a
 * binary search with ItemComparator.
 */
package com.brinetec.key73345482.model;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A phonebook page: its contacts, kept sorted by last name then first name, and the header of the
 * list and of the contact detail page.
 */
public class DetailState2 extends BaseState {

	public boolean showHeader = true;
	public boolean showFooter = true;

	public String headerImage = "";
	public String leftImage = "";
	public String rightImage = "";

	/**
	 * The list page shows the left/right header images as buttons when leftAction/rightAction are
	 * set, the detail page when leftLink/rightLink are set; both run mobileAction/emailAction.
	 */
	public String leftAction = "";
	public String rightAction = "";
	public String leftLink = "";
	public String rightLink = "";
	public String mobileAction = "";
	public String emailAction = "";

	public ArrayList<Contact> entries = new ArrayList<Contact>() {
		@Override
		public boolean add(Contact contact) {
			// binarySearch returns -(insertion point)-1 when no equal entry exists, so -3 becomes
			// index 2; when an equal entry is found at i, the new one goes in at i, next to it.
			// Order holds only while contacts arrive through this add.
			int at = Collections.binarySearch(this, contact, new ItemComparator(DetailState2.this));
			super.add(at < 0 ? -at - 1 : at, contact);
			return true;
		}
	};
}
