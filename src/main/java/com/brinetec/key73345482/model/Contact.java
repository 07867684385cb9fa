/*
 * Serializable phonebook entry whose fields all start as empty strings, so an absent value is
 * tested with an empty check rather than a null check.
 */
package com.brinetec.key73345482.model;

import java.io.Serializable;

/**
 * One entry of a phonebook page. An empty field is an absent one.
 */
public class Contact implements Serializable {

	public String firstName = "";
	public String lastName = "";
	public String company = "";
	public String position = "";

	/**
	 * Picture file of the app's files
	 */
	public String picture = "";

	/**
	 * The other (landline) number, and the mobile one, which is preferred for calls
	 */
	public String phone = "";
	public String mobilePhone = "";

	public String email = "";
	public String notes = "";
}
