/*
 * One option, with index -1 until assigned and empty text and value.
 */
package com.brinetec.key73345482.model;

public class ItemOption {

	public int index = -1;
	public String text = "";
	public String value = "";

	public ItemOption() {
	}

}
