/*
 * Finds the first playable address in playlist text. An ASX ref tag anywhere in the text wins;
 * otherwise lines are scanned in order for a file or url key, or for a bare address.
 */
package com.brinetec.key73345482.model;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a playlist's text (PLS, M3U, ASX, or an internet shortcut with a URL= line) for the media
 * address it starts with.
 */
public class PlaylistParser {

	/**
	 * Matches a ref tag's href in single or double quotes; group 1 is the address.
	 */
	private static final Pattern ASX_REF = Pattern.compile("<ref\\s+href\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

	/**
	 * A word, optional digits, then "="; e.g. "File2=abc" gives name "File" and value "abc".
	 */
	private static final Pattern KEY_LINE = Pattern.compile("([a-z]+)\\d*\\s*=(.*)", Pattern.CASE_INSENSITIVE);

	/**
	 * The first media address of the playlist, or null when it names none.
	 */
	public static String extractMediaUrl(String text) {
		if (text == null) return null;
		Matcher ref = ASX_REF.matcher(text);
		if (ref.find()) return ref.group(1).trim();
		for (String line : text.split("\\r?\\n")) {
			line = line.trim();
			// M3U comments and directives, PLS and shortcut section headers
			if (line.length() == 0 || line.startsWith("#") || line.startsWith("[")) continue;
			Matcher key = KEY_LINE.matcher(line);
			if (key.matches()) {
				// PLS "FileN=" and shortcut "URL=" lines; other keys (Title, Length...) are skipped
				String name = key.group(1).toLowerCase(Locale.US);
				String value = key.group(2).trim();
				if ((name.equals("file") || name.equals("url")) && value.length() > 0) return value;
			} else if (line.contains("://") && !line.startsWith("<")) {
				return line;
			}
		}
		return null;
	}
}
