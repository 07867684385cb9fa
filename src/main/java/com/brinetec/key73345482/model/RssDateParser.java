/*
 * Converts feed date strings into Date objects. parse first tries parseIso, which reads ISO text
 * ending in Z or a numeric offset and calls fractionalPattern to size the fraction field. If that
 * throws, parse splits the text on spaces, picks day, month, year, time and zone positions by the
 * number of parts, and passes the numbers to buildDate. A failure in that fallback is printed to
 * standard error and parse returns null.
 */
package com.brinetec.key73345482.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

//RSS DATE PARSER ----------------------------------------

public class RssDateParser
{
	private static final String[] SHORT_DAYS = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };

	private static final String[] SHORT_MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

	public static Date parse(String source) {
		Date result = null;

		try {
			// try ISO 
			result = parseIso(source);
		} catch (Exception iso) {
			// not an ISO date time string
			try {
				// source format kind of GMT
				String[] parts = source.split("[ ]");
				// These hold indexes into parts, not values; each branch below points them at the
				// right positions.
				int day = 0;
				int month = 0;
				int year = 0;
				boolean numericMonth = false;
				String time = "00:00:00";
				String timezone = "";

				// 1996 01 13 09:56
				if (parts.length == 4) {
					// Example "1996 01 13 09:56": year 1996, month 01 read as a number, day 13, no
					// zone.
					year = 0;
					month = 1;
					day = 2;
					numericMonth = true;
					time = parts[3];
				}
				// 13 Jan 1996 09:56 +0100
				else if (parts.length == 5) {
					day = 0;
					month = 1;
					year = 2;
					time = parts[3];
					timezone = parts[4];
				}
				// Mon, 13 Jan 1996 09:56 +0100
				else if (parts.length == 6) {
					// Example "Mon, 13 Jan 1996 09:56 +0100": the weekday at index 0 is skipped.
					day = 1;
					month = 2;
					year = 3;
					time = parts[4];
					timezone = parts[5];
				}
				else if (parts.length >= 4 && parts.length <= 6) {
					day = 2;
					month = 1;
					year = 5;
					time = parts[3];
				} else {
					// not valid
					throw new Exception("Invalid date format: " + source);
				}

				int dayOfMonth = Integer.parseInt(parts[day]);

				int monthNumber;
				// Numeric months are 1-based in the text but Calendar months are 0-based, so 01
				// becomes 0.
				if (numericMonth) {
					// Number(Jan=1..Dec=12)
					monthNumber = Integer.parseInt(parts[month]) - 1;
				} else {
					// text format
					monthNumber = 0;
					// Names must match the English abbreviations exactly; an unmatched name leaves
					// January (0).
					for (int m = 0; m < SHORT_MONTHS.length; m++) {
						if (parts[month].equals(SHORT_MONTHS[m])) {
							monthNumber = m;
						}
					}
				}

				int fullYear = Integer.parseInt(parts[year]);
				// 4 digit year
				if (fullYear < 100) {
					// Two-digit years count from 2000, so 96 becomes 2096.
					fullYear += 2000;
				}

				// Hours and minutes are required, seconds optional, so "09:56" gives 9, 56 and 0.
				String[] timeParts = time.split(":");
				int hours = Integer.parseInt(timeParts[0]);
				int minutes = Integer.parseInt(timeParts[1]);
				int seconds = 0;
				if (timeParts.length > 2) {
					seconds = Integer.parseInt(timeParts[2]);
				}

				result = buildDate(dayOfMonth, monthNumber, fullYear, hours, minutes, seconds, timezone);
			} catch (Exception e) {
				// not a valid format string
				System.err.println("parseRssDate error while converting date string to object: " + source + "," + e.toString());
			} catch (Throwable e) {
				// Errors as well as exceptions end here, so parse returns null instead of
				// throwing.
				System.err.println("parseRssDate error while converting date string to object: " + source + "," + e.toString());
			}
		}

		return result;
	}
	
	public static Date buildDate(int dayOfMonth,int monthNumber,  int fullYear, int hours, int minutes, int seconds, String timezone) {
		// The calendar starts at the current time, so milliseconds are not reset. A zone of
		// "+0100" forms the ID "GMT+0100"; an empty zone gives plain GMT.
		Calendar date = Calendar.getInstance();
		// set timezone
		date.setTimeZone(TimeZone.getTimeZone("GMT" + timezone));
		// harvest the date
		date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		date.set(Calendar.MONTH, monthNumber);
		date.set(Calendar.YEAR, fullYear);
		date.set(Calendar.HOUR_OF_DAY, hours);
		date.set(Calendar.MINUTE, minutes);
		date.set(Calendar.SECOND, seconds);
		return date.getTime();
	}
	
	/**
	 * Parse ISO date time strings.
	 */
	public static Date parseIso(String source) throws ParseException
	{
		// Each branch replaces this; a failing second parse throws ParseException back to parse.
		Date result = new Date();
		if (source.endsWith("Z"))
		{
			try
			{
				// Example "2008-07-12T04:20:25Z" parses here; text with fractional seconds fails
				// and goes to the catch.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
				format.setTimeZone(TimeZone.getTimeZone("UTC"));
				result = format.parse(source);
			}
			catch (ParseException e)
			{
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss." + fractionalPattern(source) + "'Z'");
				format.setTimeZone(TimeZone.getTimeZone("UTC"));
				format.setLenient(true);
				result = format.parse(source);
			}
		}
		else
		{
			// remove the last colon (the one of the timezone offset)
			String normalized = source.substring(0, source.lastIndexOf(':')) + source.substring(source.lastIndexOf(':') + 1);

			// 2008-07-12T04:20:25-0300
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

			try
			{
				// normalized has its last colon removed, so an offset like -03:00 becomes -0300,
				// which the Z pattern letter reads.
				result = format.parse(normalized);
			}
			catch (ParseException invalidFormat)
			{
				// Example "2008-07-12T04:20:25.123-0300" gets SSS between the dot and the offset.
				format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss." + fractionalPattern(normalized) + "Z");
				format.setLenient(true);
				result = format.parse(normalized);
			}
		}

		return result;
	}

	/**
	 * Calcs the fractional pattern according to "." and timezone.
	 */
	public static String fractionalPattern(String source)
	{
		// to is the index just after the dot; timezone ends up at the character that ends the
		// fraction.
		int to = source.indexOf(".") + 1;
		int timezone = source.indexOf("+");
		String fractionalPattern = "";
		if (timezone == -1)
		{
			// With no plus, the last minus is used; a minus only in the date part lies before the
			// dot.
			timezone = source.lastIndexOf("-");
		}
		// When the found marker is before the fraction, the fraction is taken to end at Z.
		if (timezone < to)
		{
			// no offset after the fraction, it ends with "Z"
			timezone = source.indexOf("Z");
		}

		// One S per fraction digit. Example "2008-07-12T04:20:25.123Z": to is 20, Z is at 23,
		// giving SSS.
		while (to < timezone)
		{
			to++;
			fractionalPattern += "S";
		}

		return fractionalPattern;
	}
}
