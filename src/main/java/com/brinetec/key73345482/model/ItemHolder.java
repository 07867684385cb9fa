/*
 * A mutable holder for one string value, null until set.
 */
package com.brinetec.key73345482.model;

public class ItemHolder {

	public String value;

}
