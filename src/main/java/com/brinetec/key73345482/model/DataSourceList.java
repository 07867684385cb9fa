/*
 * An ordered list of data source nodes; asList returns the list itself rather than searching for
 * one.
 */
package com.brinetec.key73345482.model;

import java.util.ArrayList;

public class DataSourceList extends DataSourceBaseObject {
    
    public ArrayList<DataSourceBaseObject> items = new ArrayList<DataSourceBaseObject>();
    
    public DataSourceList asList() {
        return this;
    }

	public int size() {
		return items.size();
	}
}
