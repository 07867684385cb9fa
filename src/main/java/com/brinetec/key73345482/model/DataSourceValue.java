/*
 * Leaf node wrapping one value; its text form is the wrapped value's own toString.
 */
package com.brinetec.key73345482.model;

public class DataSourceValue extends DataSourceBaseObject {
    
    public DataSourceValue(Object value) {
    	this.value = value; 
    }
    
    public Object value = null;
    
    public String toString() {
        return value.toString();
    }
}
