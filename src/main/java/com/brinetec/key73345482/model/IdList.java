/*
 * Holds a list of integer ids and parses a semicolon-separated string into such a list.
 */
package com.brinetec.key73345482.model;

import java.util.ArrayList;

public class IdList {
	
	public ArrayList<Integer> ids = new ArrayList<Integer>();
	
	/**
	 * Pieces that are empty or not plain integers are skipped, so "3;x;;7" gives [3, 7], and a
	 * null string gives an empty list.
	 */
	public static ArrayList<Integer> parseIdList(String idList)
	{
		ArrayList<Integer> list = new ArrayList<Integer>();
		if (idList != null) {
			String[] idspar = idList.split(";");
			if (idspar != null) {
				for ( int i = 0; i < idspar.length; i++ ) {
					try {
						list.add(Integer.parseInt(idspar[i]));
					} catch ( NumberFormatException ex ) { }
				}
			}
		}
		return list;
	}
}
