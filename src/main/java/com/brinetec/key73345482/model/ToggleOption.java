/*
 * An enabled flag starting false, paired with a text that starts as an empty string.
 */
package com.brinetec.key73345482.model;

public class ToggleOption {

	public boolean enabled = false;
	
	public String text = "";
}
