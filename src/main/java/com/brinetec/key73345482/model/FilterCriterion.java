/*
 * One name and value pair, split at the first equals sign of a filter parameter.
 */
package com.brinetec.key73345482.model;

public class FilterCriterion {
	public String filterName;
	public String filterValue;
	public FilterCriterion(String filterName, String filterValue){
		this.filterName = filterName;
		this.filterValue = filterValue;
	}
}
