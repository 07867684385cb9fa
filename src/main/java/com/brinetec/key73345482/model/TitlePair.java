/*
 * Holds a title and a subtitle, both initialised to empty strings.
 */
package com.brinetec.key73345482.model;

public class TitlePair {
	
	public String title = "";
	
	public String subtitle = "";
}
