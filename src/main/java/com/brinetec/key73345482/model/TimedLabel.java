/*
 * Pairs a label, empty by default, with a time value starting at zero.
 */
package com.brinetec.key73345482.model;

public class TimedLabel
{
	public String label;
	public long timeMillis;

	public TimedLabel()
	{
		label = "";
		timeMillis = 0;
	}
}
