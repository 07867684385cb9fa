package com.brinetec.key73345482.model;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base node of a data source tree. DataSourceObject holds named fields, DataSourceList holds
 * ordered items and DataSourceValue is a leaf.
 */
public class DataSourceBaseObject implements Serializable {
    
    //path of the items list inside this object, used by asList()
    public String itemsPath = null;
    
    /**
     * Only lists and objects expose items. Every other node returns null.
     */
    public DataSourceList asList() {
        return null;
    }
    
    /**
     * Replaces each $[path] with the value found by lookupPath. If nothing is found it falls back
     * to the first item of asList(), then the "mergeddsl" list, then that list's first item.
     * Unresolved keys become "". A null template gives "".
     */
    public String resolveTemplate(Context context, String template) {
    	if (template == null) return "";
		DataSourceBaseObject dso = this;
		
		//refresh location
		if(dso instanceof DataSourceObject && !((DataSourceObject)dso).locationAdded){
			//add the gps location to the fields
			Location location = LocationHelper.getBestLastLocation(context);
			if (location != null){
				((DataSourceObject)dso).fields.put("gpslat", new DataSourceValue(location.getLatitude()));
				((DataSourceObject)dso).fields.put("gpslong", new DataSourceValue(location.getLongitude()));
			}
			((DataSourceObject)dso).locationAdded = true;
		}
		
		// The key is everything up to the first ']'. For example, "$[a->(1)]" gives the key
		// "a->(1)".
		Pattern p = Pattern.compile("\\$\\[([^\\]]*)\\]");//matching $[ and everything up to ]
		Matcher m = p.matcher(template);
		StringBuffer sb = new StringBuffer(template.length());
		while (m.find()) {		   
		    String key = m.group(1);
		          
		    DataSourceBaseObject value = DataSourceBaseObject.lookupPath(key, dso);
		    if(value == null){
		    	//try looking up whatever is stored in the items key
		    	DataSourceList list = dso.asList();
		    	if (list != null && list.items.size() > 0){
		    		value = DataSourceBaseObject.lookupPath(key, list.items.get(0));
		    	}
		    	
		    	//we have to look even deeper if this is a merged data source 
		    	if(dso instanceof DataSourceObject && value == null && ((DataSourceObject)dso).fields.get("mergeddsl") != null){
		    		value = DataSourceBaseObject.lookupPath(key, ((DataSourceObject)dso).fields.get("mergeddsl"));
		    		if (value == null && ((DataSourceList)((DataSourceObject)dso).fields.get("mergeddsl")).items.size() > 0){//maybe it's the value in the first element of the list
		    			value = DataSourceBaseObject.lookupPath(key, ((DataSourceList)((DataSourceObject)dso).fields.get("mergeddsl")).items.get(0));
		    		}
		    	}
		    		
		    }
		    
		    String replacement = FormSender.formatSpecialValue(context, value == null ? "" : value.toString());
		    // Quoted so that '$' and '\' in values are copied literally instead of being read as
		    // group references.
		    m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
		    		    
		}
		m.appendTail(sb);
		String through=sb.toString();
		return through;
    }
    
    public String resolveDsTemplate(Context context, String dataSourceUrl) {
    	if (dataSourceUrl.startsWith("ds://"))
    		return resolveTemplate(context, dataSourceUrl.replaceFirst("ds://", ""));
    	else
    		return resolveTemplate(context, dataSourceUrl); 
	}
    
    /**
     * Callers must use the returned object. When this is a list and dso is an object, a new object
     * wrapping the list under "mergeddsl" is returned.
     */
    public DataSourceBaseObject mergeFrom(DataSourceBaseObject dso){
    	if (dso == null)
    		return this;
    	if (dso instanceof DataSourceObject)
    		if (this instanceof DataSourceObject){
    			((DataSourceObject)this).fields.putAll(((DataSourceObject)dso).fields);
    			// Takes dso's items path even when it is null.
    			itemsPath = dso.itemsPath;//always reset the items key
    			return this;
    		}else if(this instanceof DataSourceList){
    			//change the current object to type and keep this list inside
    			DataSourceObject dsoNew = new DataSourceObject();
    			dsoNew.fields.put("mergeddsl", this);
    			dsoNew.fields.putAll(((DataSourceObject)dso).fields);//add all the other fields
    			dsoNew.itemsPath = dso.itemsPath;//make sure we get the items path paramater
    			return dsoNew;
    		}else{
    			Log.e("BrineTec", "mergeFromDSBaseObject(): NOT merging into a non object/list. Doing nothing...");
    			return this;
    		}
    	else if(dso instanceof DataSourceList)
    		if (this instanceof DataSourceObject){
    			// Replaces, rather than appends to, the items of an existing merged list. Without
    			// one, every field is dropped and only the list is kept.
    			if(((DataSourceObject)this).fields.get("mergeddsl") != null){
    				//just insert the list found in dso into the list of the mergeddsl
    				DataSourceList mergedDsl = (DataSourceList)((DataSourceObject)this).fields.get("mergeddsl");
    				//clear the current list
    				mergedDsl.items.clear();
    				mergedDsl.items.addAll(((DataSourceList)dso).items);
    			}else{
    				//clear all fields
    				((DataSourceObject)this).fields.clear();
    				//add the dso as the mergeddsl
    				((DataSourceObject)this).fields.put("mergeddsl", dso);
    			}
    			return this;
    		}else if(this instanceof DataSourceList){
    			//just add the 2 items list together
    			((DataSourceList)this).items.addAll(((DataSourceList)dso).items);
    			return this;
    		}else{
    			Log.e("BrineTec", "mergeFromDSBaseObject(): NOT merging (2) into a non object/list. Doing nothing...");
    			return this;    			
    		}
    	else{
    		Log.e("BrineTec", "mergeFromDSBaseObject() error: cannot merge a non DataSourceBaseObject into a DataSourceObject.");
    		return this;
    	}
    }
    
    /**
     * Steps are separated by "->". "(n)" picks the 1-based list item n, and any other step names a
     * field. "items->(2)->title" gives the title of the second item. Returns null on a type
     * mismatch, a missing field, an out-of-range index or a non-numeric index.
     */
    public static DataSourceBaseObject lookupPath(String keyPath, DataSourceBaseObject dso) {
    	//data source lookup is implemented here
        String[] entries = keyPath.split("->");
        DataSourceBaseObject result = dso;
        
        for(int i=0; i < entries.length; i++){
            String key = entries[i];
            if(key.startsWith("(") && key.endsWith(")")){
                //we have an array index here
                int idx;
            	try{
            		String idxStr = key.substring(1, key.length() - 1);
            		idx = Integer.parseInt(idxStr) - 1; //array indexes start with 1
            	}catch(NumberFormatException e){
            		Log.e("BrineTec", "Key " + keyPath + " contains an invalid list index");
            		return null;
            	}
                if(!(result instanceof DataSourceList))
                    return null; //end of the tree or type mismatch
                DataSourceList list = (DataSourceList) result;
                if(idx < 0 || idx >= list.items.size())
                    return null; //list index out of range
                result = list.items.get(idx);
            }else{
                if(!(result instanceof DataSourceObject))
                    return null; //end of the tree or type mismatch
                DataSourceObject dsObj = (DataSourceObject) result;
                result = dsObj.fields.get(key);
                if(result == null)
                    return result;
            }
        }
        
        return result;
    }
    
}
