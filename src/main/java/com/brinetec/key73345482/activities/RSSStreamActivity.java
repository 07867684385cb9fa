/*
 * Shows one configured page as a list of RSS items. onCreate looks up the page's StateItem by the
 * "stateid" intent extra, lays out the bars and header images, and creates a NewsFetcher for
 * state.feedUrl without starting it. The fetch starts when the window first gains focus with a
 * network available, behind a progress dialog; with no network the saved copy of the feed is read
 * instead. Of the NewsListener callbacks, onStreamLoaded saves the raw text to a per-feed file,
 * onFeedLoaded fills the list, and onFeedFailed falls back to that file or shows an error view.
 */
package com.brinetec.key73345482.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.DockBar;
import com.brinetec.key73345482.controls.MMDRelativeLayout;
import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.model.AppData;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.ControlsProvider;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.NewsFeed;
import com.brinetec.key73345482.model.NewsFetcher;
import com.brinetec.key73345482.model.NewsListener;
import com.brinetec.key73345482.model.SlideMenuHelper;
import com.brinetec.key73345482.model.StateItem;
import com.brinetec.key73345482.model.TouchDispatcher;
import com.brinetec.key73345482.model.TransitionUtil;
import com.brinetec.key73345482.model.ViewStyler;
import com.brinetec.key73345482.social.SocialShare;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RSSStreamActivity extends Activity implements NewsListener, ControlsProvider {
	protected StateItem state;
	
	protected AppData app;
	/**
	 * Set when a network fetch is started, and reset only in onStop while the dialog is still up.
	 * Repeated focus changes therefore start no second fetch. Once a load has cleared the dialog,
	 * it stays true, so returning to the activity loads nothing new.
	 */
	protected boolean dialogShown = false;
	NewsFetcher feedLoader;
	/**
	 * Non-null only while a network fetch is pending; onFeedLoaded, onFeedFailed and onStop each
	 * cancel it and set it back to null.
	 */
	public ProgressDialog loadingDialog;
	RssStreamReceiver restartReceiver;
	
	/**
	 * Returned by the slide menu inflation; every lifecycle method checks it for null before
	 * forwarding start, resume, pause or stop to it.
	 */
	private Control layoutHelper;

	
	
	GlobalState globalState;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		// Window features must be requested before any content is set, so this has to stay ahead
		// of the layout inflation on the next step.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		
		// The page layout is handed over here, and every findViewById below looks up views of this
		// layout.
		layoutHelper = SlideMenuHelper.inflateSlideMenu(this, R.layout.rssstream, savedInstanceState);	
		SocialShare.onCreate(this, savedInstanceState);
		
		globalState = AppUtils.initGlobalState(this);
		app = globalState.getAppData();
		
		String stateid = this.getIntent().getStringExtra("stateid");
		// The cast requires the page stored under this key to be a StateItem; its fields drive
		// every later step.
		state = (StateItem)app.loadPageByKey(this, stateid);
		
		globalState.getConfigHolder().setCurrentState(this, state);
		
		// show and populate header and bottom bars
		LinearLayout headerLayout = (LinearLayout)findViewById(R.id.stateheader);
		// The dock bar built from the page state goes into the bottom bar layout, filling it in
		// both directions.
		DockBar header = new DockBar(this, this.state);
		LinearLayout bottomLayout = (LinearLayout)findViewById(R.id.bottombar);
		bottomLayout.addView(header, new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.MATCH_PARENT,
			    LinearLayout.LayoutParams.MATCH_PARENT));
		
		if(!state.showHeader)
			headerLayout.setVisibility(View.GONE);
		
		if (!state.showBottomBar)
			bottomLayout.setVisibility(View.GONE);
		
		// Only created here: nothing is requested until onWindowFocusChanged calls fetch, and
		// onStop cancels a fetch still running.
		feedLoader = new NewsFetcher(this, this, state.feedUrl);


		ListView list = (ListView)findViewById(R.id.list);
		list.setOnItemClickListener(new RssItemClickListener(this));
		
		
		// set stateheader height 		
		ViewStyler.applyHeight(findViewById(R.id.stateheader), app.theme.header.height);
		ViewStyler.applyHeightLayout(findViewById(R.id.bottombar), app.theme.bottomBar.height);
		
		
		// An empty string means no image is configured; the field must not be null, as equals is
		// called on it.
		if (!state.leftImage.equals("")) {
			ImageView left = (ImageView)findViewById(R.id.leftimg);
			left.setVisibility(View.VISIBLE);
			
			// get desired size
        	ViewGroup.LayoutParams params = left.getLayoutParams();
        	// The icon is made square, with both sides set to the theme's header height passed
        	// through AppUtils.dpToPx, so it matches the header bar height applied above.
        	params.width = AppUtils.dpToPx(this, globalState.getAppData().theme.header.height);
        	params.height = params.width;  
            left.setLayoutParams(params);        
			
			AppUtils.loadImageInto(this, state.leftImage, left, false);
			
			if (!state.leftAction.equals("")) {
				// A click listener is attached only when an action is configured for this image;
				// otherwise the image is shown without one.
				left.setOnClickListener(new RssTitleClickListener(this));
			}	
		}
		
		if (!state.rightImage.equals("")) {
			ImageView right = (ImageView)findViewById(R.id.rightimg);	
			right.setVisibility(View.VISIBLE);
			
			// get desired size
        	ViewGroup.LayoutParams params = right.getLayoutParams();
        	params.width = AppUtils.dpToPx(this, globalState.getAppData().theme.header.height);
        	params.height = params.width;  
            right.setLayoutParams(params);        
			
			AppUtils.loadImageInto(this, state.rightImage, right, false);
			
			if (!state.rightAction.equals("")) {
				right.setOnClickListener(new RssTextClickListener(this));
			}
		}
		
		// encode page background image if defined
        if (!state.backgroundPicture.equals("")) {
    		MMDRelativeLayout r = (MMDRelativeLayout) findViewById(R.id.activitymainlayout);
    		r.setBackgroundPicture(state.backgroundPicture);
        }			

		// register for broadcasts   
        restartReceiver = new RssStreamReceiver(this);
	    // Registered here and unregistered in onDestroy. The two calls must stay paired, as
	    // unregistering a receiver that was never registered throws IllegalArgumentException.
	    this.registerReceiver (restartReceiver, new IntentFilter("com.brinetec.Restart"));
	    
	    TransitionUtil.applyEnterTransition(this);
	}

	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The framework's own dispatch runs first, and its result is handed to TouchDispatcher,
		// which decides the value returned.
		return TouchDispatcher.dispatchTouch(super.dispatchTouchEvent(ev), ev);
	} 
	
	
    /** Returns from another activity. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {    	
        // inform slide menu of activity result
        SlideMenuHelper.closeSlideMenu(this);
        
		// set appropriate exit animation
        TransitionUtil.applyExitTransition(this);    	    	
    	
        switch (resultCode) {
		// Only RESULT_FIRST_USER is acted on, making the config holder close the other activities;
		// any other result code goes straight to the superclass.
		case Activity.RESULT_FIRST_USER:
			// cascade close all other activities
			Log.v("Make me Droid", "Cascade close: activity " + this);
			AppUtils.initGlobalState(this).getConfigHolder().cascadeClose(this);
			break;
        }      
        super.onActivityResult(requestCode, resultCode, data);
    }   
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
			boolean isHandled = false;
			
			// Back is always consumed here, and navigation is left to the config holder with this
			// page's state, so the default finish never runs.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				isHandled = true;
				AppUtils.initGlobalState(this).getConfigHolder().goBack(this, state);
			} else {
				// The menu key is offered to the config holder first; the default handling runs
				// only when that returns false.
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					isHandled = AppUtils.initGlobalState(this).getConfigHolder().handleMenuKey(keyCode, msg, this, state);
					if (!isHandled)
						isHandled = super.onKeyDown(keyCode, msg);
				}
				else {
					isHandled = super.onKeyDown(keyCode, msg);
				}
			}		
		
			return isHandled;
	}	

	@Override
    public void onDestroy() {
		SocialShare.onDestroy(this);		
		super.onDestroy();
		
		Log.v("BrineTec", "RSSStreamActivity is being destroyed");
		
		// unregister for broadcasts
		this.unregisterReceiver(restartReceiver);
	}	
    
	
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        
        // Online, only the first focus gain starts a fetch, guarded by dialogShown. Offline, every
        // focus change, gain or loss, reads the saved feed again.
        if (AppUtils.isNetworkAvailable(this)) {
			if (hasFocus && !dialogShown)
			{
				dialogShown = true;
				
		        // Arguments: an empty title, the wait message, indeterminate, and cancelable, so
		        // the user can dismiss the dialog with back.
		        loadingDialog = ProgressDialog.show(
		        		this, "", getString(R.string.getting_data_please_wait), true, true
		        );
		        
		        // open stream
		        feedLoader.fetch();
			}        
		}
		else {
			// try to load local copy
	        loadLocalFeed();	     
		}
    }    
	
    
    @Override
    public void onPause() {
        super.onPause();
    	
    	SocialShare.onPause(this);
      
		if (layoutHelper != null) {
		  layoutHelper.pause();    
		}
    }    
    
    @Override
    public void onResume() {
        super.onResume();
     	
     	SocialShare.onResume(this);
     	
		if (layoutHelper != null) {
		  layoutHelper.resume();    
		}
    } 
    
    @Override
    public void onStart() {
    	super.onStart();
    	
    	if (layoutHelper != null) {
      	  layoutHelper.start();       		  
        }    	
    	
    	//set main background if defined    	
    	ViewStyler.refreshMainBackground(this.findViewById(R.id.activitymainlayout));
    }
       
    @Override
    public void onStop() {
      	if (layoutHelper != null) {
      	  layoutHelper.stop();       		  
        }   	
    	// release main background    	
    	ViewStyler.recycleBackground(this.findViewById(R.id.activitymainlayout));
    	
       	// A collection is requested right after the background is released.
       	Runtime.getRuntime().gc();
      
       	// Any fetch still running stops here, with its dialog, so returning to the activity
       	// starts a new fetch.
       	if (this.feedLoader != null) {
       		feedLoader.cancelFetch();
       	}
       	// Reached only while a fetch is still pending, since the load callbacks null the dialog;
       	// resetting dialogShown lets the next focus gain fetch again.
       	if (this.loadingDialog != null) {
       		this.loadingDialog.cancel();
       		this.loadingDialog = null;
       		dialogShown = false;
       	}
       	
       	super.onStop();
    }	
    
    
	@Override
	public Control getControls() {

		// Always null: this page provides no controls.
		return null;
	}


	/**
	 * Returns true only when the saved file exists and parses to a feed, in which case
	 * onFeedLoaded has already filled the list. A missing or unparseable file returns false and
	 * changes nothing on screen.
	 */
	public boolean loadLocalFeed() {
		boolean retval = false;
		String path = getFeedFile();
		File file = new File(path);
		 
		if(file.exists()) {
			System.out.println("Reading local feed.");
			NewsFeed feed = feedLoader.parseFile(path);
			if (feed == null)
			{
				System.err.println("Failed to load local stream.");
			}
			else
			{
				this.onFeedLoaded(feed);
				System.out.println("Local feed read.");
				retval = true;
			}
		}

		return retval;
	}
    
	
	@Override
	public void onFeedLoaded(NewsFeed feed){
		try {		
			if (this.loadingDialog != null) { 
				this.loadingDialog.cancel();
				this.loadingDialog = null;
			}
			
			TextView title = (TextView)findViewById(R.id.statetitle);
			// With no header image, the feed's own title, parsed as HTML, becomes the heading; a
			// null title clears the text.
			if (state.headerImage.equals("")) {			
				if (feed.title != null)
					title.setText(Html.fromHtml(feed.title));
				else
					title.setText("");
			}
			else {
				ImageView headerImg = (ImageView)findViewById(R.id.headerimg);
				
				title.setVisibility(View.GONE);
				headerImg.setVisibility(View.VISIBLE);			    
				AppUtils.loadImageInto(this, state.headerImage, headerImg, false);
			}
			
			
			// The list is built from feed.items through RssStreamAdapter using the text row
			// layout. Any exception in this method is printed, and the list keeps its previous
			// adapter.
			RssStreamAdapter arrayAdapter = new RssStreamAdapter(this, getBaseContext(), R.layout.text, feed.items);
			ListView list = (ListView)findViewById(R.id.list);
			list.setAdapter(arrayAdapter);		
		}
		catch (Exception e) {
			System.err.println(e);
		}
	}
	
	/**
	 * Builds the per-feed folder path from the app data dir, the app_key string, a fixed "RSS"
	 * folder and state.feedId, ending with a separator; for example, feedId 12 gives
	 * dataDir/appKey/RSS/12/.
	 */
	public String getFeedFolder() {
		String appKey = getString(R.string.app_key);	
		return	
				AppUtils.getAppDataDir()  
				+ File.separator 
				+ appKey
				+ File.separator
				+ "RSS"
				+ File.separator
				+ this.state.feedId
				+ File.separator;					
	}
	
	public String getFeedFile() {
		// The saved feed is always named feed.xml inside the folder above, so onStreamLoaded and
		// loadLocalFeed write and read the same file.
		String path  = getFeedFolder() + "feed.xml";
		return path;
	}	
	
	@Override
	public void onStreamLoaded(String stream) {
		// push feed file into local file
		String feedFolder = getFeedFolder();
		String feedFile = getFeedFile();
		
        try {
        	Log.v("Make me Droid", "Building folder tree " + feedFolder );
        	File feedDir = new File(feedFolder);
        	// The result of mkdirs is not checked; if the folder cannot be made, opening the file
        	// throws FileNotFoundException, which is caught below.
        	feedDir.mkdirs();
        	
        	
    		Log.v("Make me Droid", "Saving feed to local file");
			FileOutputStream wr = new FileOutputStream(feedFile);
			// The stream is written with the platform's default charset, replacing any earlier
			// copy.
			wr.write(stream.getBytes());
			wr.close();
		} catch (FileNotFoundException e) {			
			System.err.println(e);
			e.printStackTrace();
		} catch (IOException e) {
			System.err.println(e);
		}
	}
	
	@Override
	public void onFeedFailed(){
		
		if (this.loadingDialog != null) { 
			this.loadingDialog.cancel();
			this.loadingDialog = null;
		}
	
		// The saved copy is tried before any error is shown. Only when it is missing or does not
		// parse is the list hidden and the error layout added to the middle bar.
		if (!loadLocalFeed()) {
			LayoutInflater vi = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View errorView = vi.inflate(R.layout.rssstreamerrorview, null);
			
			// hide empty rss item list
			ListView list = (ListView)findViewById(R.id.list);
			list.setVisibility(View.GONE);
			
			// inflate and show error layout
			LinearLayout middleBar = (LinearLayout) findViewById(R.id.middlebar);
			middleBar.addView(errorView);
		}
		
	}
}
