/*
 * Data holder for a dated note; body starts empty and priority starts at 1.
 */
package com.brinetec.key73345482.model;

import java.util.Date;

public class TimedNote {

	public Date date;
	public String source;
	public String author;
	public String title;
	public String body = "";
	public int priority = 1; 
}
