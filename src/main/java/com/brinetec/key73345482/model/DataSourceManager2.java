package com.brinetec.key73345482.model;

import android.app.ProgressDialog;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSourceManager2
{
    /**
     * Starts loading data into the specified data source manager in the background.
     * @param listener listener for data source loading event
     * @param dataList data source manager to be filled with the loaded data
     * @param dataSource data source state which defines the data source address and other info
     * @param reqData data configuration request (search filter, sort key and order)
     */
    public static void loadDataSource(DataSourceListener listener, DataSourceManager dataList,
                                      DataSourceState dataSource, DataSourceConfig reqData)
    {
        dataList.getContext();
        DataSourceManager2.dataList = dataList;
        loadTask = new DataSourceLoadTask(listener, dataList, dataSource, reqData);
        loadTask.execute();
    }


    /**
     * Parses a JSON object returned by the server during data source reading.
     * Assumes that dataList is created by the caller
     * and will be filled with data parsed from JSON object.
     * Supports both objects and lists.
     * @param json JSON object which should not be null
     * @param dataList Data Source object for loaded data
     */
    public static void parseJsonObject(JSONObject json, DataSourceObject dataList)
    {
        try
        {
            for (Iterator iter = json.keys(); iter.hasNext();)
            {
                String name = (String) iter.next();
                Object val = json.get(name);
                if (json.isNull(name))
                    val = "";

                if (val instanceof JSONArray)
                {
                    DataSourceList childDataList = new DataSourceList();
                    parseJsonArray((JSONArray) val, childDataList);
                    dataList.fields.put(name, childDataList);
                }
                else if (val instanceof JSONObject)
                {
                    DataSourceObject childDataList = new DataSourceObject();
                    parseJsonObject((JSONObject) val, childDataList);
                    dataList.fields.put(name, childDataList);
                }
                else if (val instanceof Object)
                {
                    DataSourceValue holderObject = new DataSourceValue(val);
                    dataList.fields.put(name, holderObject);
                }
                else
                {
                    System.out.println("TMP DEBUG unhandled JSON key " + name + " type " + val.getClass());
                }
            }
        }
        catch(JSONException ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Parses a JSON array returned by the server during data source reading.
     * Assumes that dataList is created by the caller
     * and will be filled with data parsed from JSON array.
     * Supports both objects and lists.
     * @param json JSON array which should not be null
     * @param dataList Data Source list for loaded data
     */
    public static void parseJsonArray(JSONArray json, DataSourceList dataList)
    {
        try
        {
            for (int i = 0; i < json.length(); i++)
            {
                Object val = json.get(i);

                if (val instanceof JSONArray)
                {
                    DataSourceList childDataList = new DataSourceList();
                    parseJsonArray((JSONArray) val, childDataList);
                    dataList.items.add(childDataList);
                }
                else if (val instanceof JSONObject)
                {
                    DataSourceObject childDataList = new DataSourceObject();
                    parseJsonObject((JSONObject) val, childDataList);
                    dataList.items.add(childDataList);
                }
                else if (val instanceof Object)
                {
                    DataSourceValue holderObject = new DataSourceValue(val);
                    dataList.items.add(holderObject);
                }
                else
                {
                    System.out.println("TMP DEBUG unhandled JSON array entry " + val + " type " + val.getClass());
                }
            }
        }
        catch(JSONException ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Parses the online data source response into the specified data source manager.
     * If the manager already holds a data source object, appends the loaded items to it.
     * Otherwise, creates a new data source object from the response.
     * @param dataSource Data Source manager for loaded data
     * @param text JSON text to parse
     */
    public static void parseDataSourceListResponse2(DataSourceManager dataSource, String text)
    {
        try
        {
            if (text.startsWith("["))
            {
                JSONArray json = new JSONArray(text);
                dataSource.status = json.length();

                if (dataSource.dataSourceObject == null)
                {
                    // Create an empty list for the top level JSON array
                    dataSource.dataSourceObject = new DataSourceList();
                    parseJsonArray(json, (DataSourceList)dataSource.dataSourceObject);
                }
                else
                {
                    // Only parse constituents from the top level JSON array into DataSourceList
                    DataSourceList sameLevel = new DataSourceList();
                    parseJsonArray(json, sameLevel);

                    // Append items from this list to the existing list in the super object
                    DataSourceList listLevel = sameLevel.asList();
                    if (dataSource.dataSourceObject.asList() != null)
                        dataSource.dataSourceObject.asList().items.addAll(listLevel.items);
                }
            }
            else
            {
                JSONObject json = new JSONObject(text);
                if (json.has("totalItems"))
                    dataSource.status = json.getInt("totalItems");
                else
                    dataSource.status = 0;

                if (dataSource.dataSourceObject == null)
                {
                    dataSource.dataSourceObject = new DataSourceObject();
                    parseJsonObject(json, (DataSourceObject)dataSource.dataSourceObject);
                }
                else
                {
                    DataSourceObject newObj = new DataSourceObject();
                    parseJsonObject(json, newObj);
                    DataSourceList listLevel = newObj.asList();
                    // A page or a stored object without an items list adds nothing
                    if (dataSource.dataSourceObject.asList() != null)
                        dataSource.dataSourceObject.asList().mergeFrom(listLevel);
                }
            }
        }
        catch(JSONException ex)
        {
            Log.e("Make me Droid", "Invalid JSON content in parseDataSourceListResponse()");
            ex.printStackTrace();
        }
    }


    public static ProgressDialog progressDialog = null;

    static DataSourceLoadTask loadTask = null;
    private static DataSourceManager dataList;
    private static FileSelectionState sourceFilter = null;
}
