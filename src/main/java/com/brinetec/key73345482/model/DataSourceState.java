package com.brinetec.key73345482.model;

//the data source being loaded and whether loading is active
public class DataSourceState {
	/**
	 * It can be swapped during a load, as "evof" rewrites it to a "json" URL.
	 */
	public ActionUrl source;
	public boolean active = false;
}
