package com.brinetec.key73345482.model;

import java.util.HashMap;

public class DataSourceObject extends DataSourceBaseObject {
    
    public HashMap<String, DataSourceBaseObject> fields = new HashMap<String, DataSourceBaseObject>();
    /**
     * Becomes true once resolveTemplate has tried to add gpslat and gpslong. No code here resets
     * it.
     */
    boolean locationAdded;
    
    public DataSourceObject(){
    	locationAdded = false;//the location still needs to be added to the data source fields
    }
    
    /**
     * Uses itemsPath when it is set, otherwise the "items" field. Returns null when the target is
     * missing or is not a list.
     */
    public DataSourceList asList() {
        //Return the "items" of this object as a list if it contains such a list, otherwise return nothing
    	DataSourceList list = null;
    	if (itemsPath == null){
    		DataSourceBaseObject items = fields.get("items");
    		list = items != null && items instanceof DataSourceList ? (DataSourceList) items : null;    		
    	}else{
    		DataSourceBaseObject items = lookupPath(itemsPath, this);
    		list =  items instanceof DataSourceList ? (DataSourceList) items : null;
    	}
    	return list;        
    }
    
}
