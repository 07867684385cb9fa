/*
 * Holds one piece of text as a public mutable field, with no logic.
 */
package com.brinetec.key73345482.model;

public class Choice {
	public String text;
}
