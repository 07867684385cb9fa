package com.brinetec.key73345482.model;

import java.util.ArrayList;

/**
 * Options for one load: key path, sort, filters and, for "exds", the tree to look in.
 */
public class DataSourceConfig {
	public String keyPath;
	public String sortKey;
	public SortOrder sortOrder;
	public DataSourceBaseObject dataSource;//used by the exds action
	public ArrayList<FilterCriterion> filters;
	/**
	 * Fixed at 10 items per page.
	 */
	public final int pageSize =  10;//number of items per page
	
	public DataSourceConfig(){
		keyPath="";
		sortKey="";
		sortOrder = SortOrder.SORT_ASCENDING;
		dataSource = null;
		filters = new ArrayList<FilterCriterion>();
	}
}
