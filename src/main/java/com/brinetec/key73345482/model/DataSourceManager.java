package com.brinetec.key73345482.model;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.content.Control;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a data source from its action URL ("form", "json", "newsfeed", "exds", "evof") and reports
 * the result to the listener. It keeps the last config so the load can be repeated.
 */
public class DataSourceManager {
	
	public DataSourceBaseObject dataSourceObject;
	public int status;
	private DataSourceState state;
	private Context context;
	private String dataSourceUrl;
	private DataSourceBaseObject transform;
	private DataSourceListener listener;
	private DataSourceConfig config;
	private boolean finished = false;
	
	public DataSourceManager(DataSourceListener ds, Context context){
		listener = ds;
		dataSourceUrl = null;
		this.context  = context;
		dataSourceObject = null;
		transform = null;
		state = new DataSourceState();		
	}
    
    /**
     * When a transform is set, the $[...] placeholders are resolved against it here, once. So
     * setTransform must be called before this for the URL to be resolved.
     */
    public void setDataSourceUrl(String url){
        if(transform == null)
            dataSourceUrl = url;
        else
            //resolve pure values
            dataSourceUrl = transform.resolveTemplate(context, url);
    }
    
    public void setTransform(DataSourceBaseObject transform){
        this.transform = transform;
    }
    
    public String getDataSourceUrl(){
        return dataSourceUrl;
    }
    
    public DataSourceBaseObject getDataSourceObject(){
    	return dataSourceObject;
    }
    
    public Context getContext(){
    	return context;
    }
    
    //search filter, sent to the server with the load
    public void setKeyPath(String keyPath){
    	// This and the next two setters do nothing until load has stored a config.
    	if (config != null){
    		config.keyPath=keyPath;
    	}
    }
    
    public void setSortCriteria(String sortKey, SortOrder sortOrder){
    	if (config != null){
    		System.out.println("setSortCriteria="+sortOrder);
    		config.sortKey=sortKey;
    		config.sortOrder=sortOrder;
    	}
    }
    
    public void addFilter(String filterName, String filterValue){
    	if (config != null){
    		System.out.println("Adding filter criteria="+filterName+ " value="+filterValue);
    		config.filters.add(new FilterCriterion(filterName, filterValue));
    	}
    }
    
    /**
     * In a lazy "form" load, param 2 holds the filter count N. Params 3 to 3+N-1 are name=value
     * filters, param 3+N is the sort key, and param 3+N+1 is "1" for descending. With N=2, the
     * filters are at 3 and 4, the sort key at 5 and the direction at 6.
     */
    public void load(DataSourceConfig config, boolean isLazyLoad) {
        
        // The config must be stored before the URL params are parsed. Otherwise setSortCriteria
        // and addFilter would ignore them.
        this.config = config;      
        // Reset on every load, so isLoaded only reports the current load.
        finished = false;
        state.source = new ActionUrl(dataSourceUrl);//parse the data source URL
        
        if (!state.source.isValid()){
			Log.e("BrineTec", "Invalid data source URL "+dataSourceUrl);
			dataSourceObject = new DataSourceObject();
			markFinished();
        }else{        
	        state.active = true;
	        System.out.println("dso.action.type()="+state.source.getAction());
	        if(state.source.getAction().equals("form")){
	            
	        	if(isLazyLoad){
	        		//pull the sort criteria and filters from the params
	            	if (state.source.getParam(2) != null){ //check if there is a sort criteria in the params
	            		String sortKey = state.source.getParam(3+Integer.parseInt(state.source.getParam(2)));
	            		// An empty sort key means no sorting, and the direction param is not read.
	            		if (!sortKey.equals("")){
	            			boolean isDescending = state.source.getParam(3+Integer.parseInt(state.source.getParam(2))+1).equals("1");
	            			setSortCriteria(sortKey, isDescending?SortOrder.SORT_DESCENDING:SortOrder.SORT_ASCENDING);	            			
	            		}
	            	}	            	
	            	
	            	if (state.source.getParam(2) != null){//check if there are filters
	            		int filtersCount = Integer.parseInt(state.source.getParam(2));
	            		for (int i = 0; i < filtersCount; i++){//apply all the filters
	            			String filterExpr = state.source.getParam(3+i);
	            			// Expressions without '=' are skipped. The value runs from the first
	            			// '=' to the end, so it may itself contain '='.
	            			int eqPos = filterExpr.indexOf('=');
	            			if (eqPos != -1){
	            				String filterName = filterExpr.substring(0, eqPos);
	            				String filterValue = filterExpr.substring(eqPos+1);
	            				addFilter(filterName, filterValue);
	            			}
	            		}
	            	}
	            		
	        	}
	            FormSender.fetchFormData(listener, this, state, config);
	        }else if(state.source.getAction().equals("json")){
	        	loadDataSource(listener, this, state, config);
	        }else if(state.source.getAction().equals("newsfeed")){
	        	NewsFeedDataSource.loadDataSource(listener, this, state, config);
	        }else if(state.source.getAction().equals("exds")){
	        	//look up the corresponding data source
	        	if (config.dataSource != null){
	        		// Param 0 is a key path inside config.dataSource. The result is passed on
	        		// directly and is null when the path does not match.
	        		DataSourceBaseObject result = DataSourceBaseObject.lookupPath(state.source.getParam(0), config.dataSource);
	        		listener.onDataLoaded(result);
	        	}else{//cannot lookup data source
	        		//return empty object
	        		DataSourceObject ds = new DataSourceObject();
	        		listener.onDataLoaded(ds);
	        	}
	        	state.active = false;
	        	finished = true;
	        	
	        }else if(state.source.getAction().equals("evof")){
	        	//listevents service.
	        	//fill the data source url
	        	
	        	GlobalState gs = AppUtils.initGlobalState(context);
	        	// With no server configured, the load ends at once with an empty object.
	        	if (gs.getAppData().servers.size() == 0){
	        		Log.e("BrineTec", "No server URL available to fetched the events and offers data source!");	        		
	        		state.active = false;
	    			dataSourceObject = new DataSourceObject();
	    			markFinished();
	        	}else{
	        		//use the first server
	        		String dsUrl = gs.getAppData().servers.get(0).url+"/remoting/listeventsoffers.php?account="+context.getString(R.string.account)+"&appkey="+context.getString(R.string.app_key);
	            	// The events URL is wrapped as a "json" action so it goes through the JSON
	            	// loader.
	            	dsUrl = "json:"+dsUrl+"|";
	            	ActionUrl actionUrl = new ActionUrl(dsUrl);
	            	// The state's source is replaced, so isLoading and terminateAll now see a
	            	// "json" action.
	            	state.source = actionUrl;
	            	loadDataSource(listener, this, state, config);
	        	}    		            		        	
	        }else{
	        	// Unknown actions deliver an empty list straight away, so the listener still gets
	        	// a result.
	        	Log.e("BrineTec", "Unhandled action type "+state.source.getAction()+" in data source manager.");
	        	dataSourceObject = new DataSourceList();
	        	listener.onDataLoaded(dataSourceObject);
	        }
        }               
    }
    
    /**
     * Repeats the load with the last config and without reading sort or filters from the URL.
     */
    public void reload(){
    	load(config, false);
    }

    /**
     * The empty list is delivered first so the listener clears its display, then a new load
     * starts.
     */
    public void startLoading() {    	
    	finished = false;
    	dataSourceObject = new DataSourceList();
    	listener.onDataLoaded(dataSourceObject);
    	load(config, false);
	}
    
    public boolean isLoading(){
        return state.active;
    }
    
    public boolean isLoaded(){
    	return finished;
    }
    
    /**
     * Ensures a non-null result and hands it to the listener once the app has finished starting.
     */
    public void markFinished(){
    	if (dataSourceObject == null) dataSourceObject = new DataSourceObject();
    	finished = true;
    	GlobalState gs = AppUtils.initGlobalState(context);
    	if(!gs.loading)
    		listener.onDataLoaded(dataSourceObject);
    }
    
    public void terminateAll() {
  	  Log.v("BrineTec", "Data source manager calls terminate all, executing="+state.active);
  	  // Only "form" fetches can be cancelled. Other actions keep their active flag.
  	  if(state.active){
  		  if (state.source.getAction().equals("form")){
  			  FormSender.cancelFetch();   	         	            
  			  state.active = false;
          }
  	  } 
    }
    
    /**
     * Walks up the parent chain to the first control that has a data source. At the root it falls
     * back to the page state's target, or to an empty object when the target is null or empty.
     */
    public static DataSourceBaseObject findDataSource(Control control){    	
    	BaseState baseState = control.page.state;
    	while(control.getDataSource() == null){
    		control = control.parent;
    		if (control == null){
    			DataSourceBaseObject result;
    			if (baseState.target == null || baseState.target.size() == 0)
    				result = new DataSourceObject();
    			else
    				result = baseState.target == null ? new DataSourceObject() : baseState.target;
    			return result;
    		}
    	}
    	return control.getDataSource();    	
    }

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
        DataSourceManager.dataList = dataList;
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
    public static void parseDataSourceListResponse(DataSourceManager dataSource, String text)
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
