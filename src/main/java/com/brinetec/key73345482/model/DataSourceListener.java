/*
 * Callback that receives a data source node from the loading code.
 */
package com.brinetec.key73345482.model;

public interface DataSourceListener {
    public void onDataLoaded(DataSourceBaseObject dataSource);
}
