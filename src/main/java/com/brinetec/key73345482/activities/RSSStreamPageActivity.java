/*
 * Shows a single feed item as a styled HTML page in a WebView. The item comes from the saved
 * instance state on recreation, otherwise from GlobalState.getNewsItem. onCreate wraps the item's
 * content or summary in a fixed stylesheet, adds a read-more link when the item has one, and loads
 * the result. It also lays out the bars and header images and, when the conditions hold, a banner
 * ad. The back key first steps back through the WebView's history and leaves the page only when
 * there is none.
 */
package com.brinetec.key73345482.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.DockBar;
import com.brinetec.key73345482.controls.MMDCompoundWebView;
import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.model.AdPreferences;
import com.brinetec.key73345482.model.AppData;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.ControlsProvider;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.NewsItem;
import com.brinetec.key73345482.model.SlideMenuHelper;
import com.brinetec.key73345482.model.StateItem;
import com.brinetec.key73345482.model.TouchDispatcher;
import com.brinetec.key73345482.model.TransitionUtil;
import com.brinetec.key73345482.model.ViewStyler;
import com.brinetec.key73345482.social.SocialShare;

public class RSSStreamPageActivity extends Activity implements ControlsProvider {
	protected StateItem state;
	
	protected AppData app;
	GlobalState globalState;
	
	WebView webView;
	String html;
	RssPageReceiver restartReceiver;
	
	
	private Control layoutHelper;	
	protected String pageTitle = "";
	
	/**
	 * Must be non-null once the restore step in onCreate has run, as its title, link, content and
	 * summary are read directly.
	 */
	NewsItem streamItem = null;
	/**
	 * Stays null unless the banner conditions in onCreate hold; the lifecycle methods check it
	 * before forwarding to it.
	 */
	AdView adView = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		layoutHelper = SlideMenuHelper.inflateSlideMenu(this, R.layout.rssstreampage, savedInstanceState);	
		
		SocialShare.onCreate(this, savedInstanceState);
		
		globalState = AppUtils.initGlobalState(this);
		app = globalState.getAppData();
		
		String stateid = this.getIntent().getStringExtra("stateid");
		state = (StateItem)app.loadPageByKey(this, stateid);
		
		// A non-null bundle means the activity is being recreated, and the item saved under
		// "streamItem" by onSaveInstanceState is used instead of the global one.
		if (savedInstanceState != null) {
			this.streamItem = (NewsItem)savedInstanceState.getSerializable("streamItem");			
		}
		else
			this.streamItem = globalState.getNewsItem();
		
		// show and populate header and bottom bars
		LinearLayout headerLayout = (LinearLayout)findViewById(R.id.stateheader);
		DockBar header = new DockBar(this, this.state);
		LinearLayout bottomLayout = (LinearLayout)findViewById(R.id.bottombar);
		bottomLayout.addView(header, new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.MATCH_PARENT,
			    LinearLayout.LayoutParams.MATCH_PARENT));
		
		if(!state.showHeader)
			headerLayout.setVisibility(View.GONE);
		
		if (!state.showBottomBar)
			bottomLayout.setVisibility(View.GONE);
		
		if (streamItem.link != null && streamItem.link.length() > 0) {
		}		
	
		
		// get left, right and center images as configured
		TextView title = (TextView)findViewById(R.id.statetitle);
		if (state.headerImage.equals("")) {
			// The item's title is parsed as HTML for the heading, unlike the list page, which sets
			// its title as plain text.
			title.setText(Html.fromHtml(streamItem.title));
		}
		else {
			ImageView headerImg = (ImageView)findViewById(R.id.headerimg);
			
			title.setVisibility(View.GONE);
			headerImg.setVisibility(View.VISIBLE);			    
			AppUtils.loadImageInto(this, state.headerImage, headerImg, false);
		}		
		
		
		if (!state.leftImage.equals("")) {
			ImageView left = (ImageView)findViewById(R.id.leftimg);
			left.setVisibility(View.VISIBLE);
			
			// get desired size
        	ViewGroup.LayoutParams params = left.getLayoutParams();
        	params.width = AppUtils.dpToPx(this, globalState.getAppData().theme.header.height);
        	params.height = params.width;  
            left.setLayoutParams(params);        
			
			AppUtils.loadImageInto(this, state.leftImage, left, false);
			
			if (!state.leftAction.equals("")) {
				// The left and right images get their own listeners, each only when an action is
				// configured for that image.
				left.setOnClickListener(new RssPageTitleClickListener(this));
			}	
		}
		
		if (!state.rightImage.equals("")) {
			final ImageView right = (ImageView)findViewById(R.id.rightimg);	
			right.setVisibility(View.VISIBLE);
			
			// get desired size
        	ViewGroup.LayoutParams params = right.getLayoutParams();
        	params.width = AppUtils.dpToPx(this, globalState.getAppData().theme.header.height);
        	params.height = params.width;  
            right.setLayoutParams(params);        
			
			AppUtils.loadImageInto(this, state.rightImage, right, false);
			
			if (!state.rightAction.equals("")) {
				right.setOnClickListener(new RssPageLinkClickListener(this));
			}
		}
		
		
		// populate the webview
		webView = ((MMDCompoundWebView)findViewById(R.id.webview)).getWebView();
		html = "";
		
		// Full content is preferred. The summary is used when content is null or empty.
		if (streamItem.content != null && !streamItem.content.equals(""))
			this.html = streamItem.content;
		else
			this.html = streamItem.summary;
		
		String htmlStr = "";
		// A fixed stylesheet: white background, 16px text on 24px lines, justified text, and block
		// images with bottom padding.
		htmlStr += "<html><head><style type=\"text/css\">";
		htmlStr += "body {background-color:white;font-size:16px;line-height:24px;text-align:justify;}";
		htmlStr += "img {display:block;padding-bottom:10px;}";
		htmlStr += "p {padding-bottom:5px;}";
		htmlStr += "</style></head><body>";
		
		// The item HTML goes straight after the opening body tag, and the document then ends with
		// a closing body tag only.
		this.html = htmlStr + this.html;

		if (streamItem.link != null && streamItem.link.length() > 0)
			this.html += "<br/><center><a href='" + TextUtils.htmlEncode(streamItem.link) + "'>" + getString(R.string.readmore) + "</a></center><br/>";
		
		this.html += "</body>";
		
		// The generated HTML is loaded with no base URL, on a recreation too: a WebView restored
		// from the saved state would come back blank, as its page was given as data.
		webView.loadDataWithBaseURL(null, this.html, "text/html", "utf-8", null);
		
		// show banner ad if applicable
		String devID = AppUtils.getDeviceId(this);
		// The banner is shown only when the device id is not "emulator", banner ads are enabled in
		// AdPreferences, and the page state's hidden flag is true; otherwise adView stays null.
		if (!devID.equals("emulator") && AdPreferences.isShowBannerAds(this) && state.hidden) {
    		// Create the adView
            adView = new AdView(this);
            adView.setAdUnitId(AdPreferences.getBannerAdUserId(this));
            adView.setAdSize(AdSize.a);
            // Add the AdView to the view hierarchy. The view will have no size
            // until the ad is loaded.
            LinearLayout layout = (LinearLayout)findViewById(R.id.adcontainer);
            layout.addView(adView);
    		
            AdRequest ar = new AdRequest.Builder()
    		.addTestDevice("390C5A2210ED938E92968703D6610BE7")
    		.build();
            adView.loadAd(ar);    		
    	}		
		

		
		// set stateheader and bottombar height 
		ViewStyler.applyHeight(findViewById(R.id.stateheader), app.theme.header.height);
		ViewStyler.applyHeightLayout(findViewById(R.id.bottombar), app.theme.bottomBar.height);
		
		
		// register for broadcasts
        restartReceiver = new RssPageReceiver(this);
	    // Registered here and unregistered in onDestroy, once per instance.
	    this.registerReceiver (restartReceiver, new IntentFilter("com.brinetec.Restart"));
	    
	    TransitionUtil.applyEnterTransition(this);
	}
	
	
    /** Returns from another activity. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // inform slide menu of activity result
        SlideMenuHelper.closeSlideMenu(this);
        
		// set appropriate exit animation
        TransitionUtil.applyExitTransition(this);    	    	
    	
    	
        switch (resultCode) {
		case Activity.RESULT_FIRST_USER:
			// cascade close all other activities
			Log.v("Make me Droid", "Cascade close: activity " + this);
			AppUtils.initGlobalState(this).getConfigHolder().cascadeClose(this);
			break;
        }      
        
        super.onActivityResult(requestCode, resultCode, data);
    }        
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }    	
    		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
			// Starts true, so a back press is always consumed, whether it moves back in the
			// WebView or leaves the page.
			boolean isHandled = true;
			
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Links followed inside the page are undone one step per back press before the
				// page itself is left.
				if (webView.canGoBack()) { 
					webView.goBack();
				}
				else { // terminate page
					// Loading is stopped before leaving, and the config holder gets null instead
					// of this page's state.
					webView.stopLoading();
					AppUtils.initGlobalState(this).getConfigHolder().goBack(this, null);
				}
			} else {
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
        
        // release the banner ad
        if(adView != null)
        	adView.destroy();
        
       webView.loadUrl("");
       Log.v("BrineTec", "RSSStreamPageActivity is being destroyed");
       
       // unregister for broadcasts
       this.unregisterReceiver(restartReceiver);
	}	
    
    
    @Override
    public void onPause() {
        super.onPause();
    	
       if(adView != null)
       	  adView.pause();
       
       SocialShare.onPause(this);
 
		if (layoutHelper != null) {
		  layoutHelper.pause();
		}
    }    
    
    @Override
    public void onResume() {
        super.onResume();
        
        if(adView != null)
            adView.resume();
        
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
    	
        // A collection is requested after the main background has been released.
        Runtime.getRuntime().gc();
        super.onStop();
    }    
    
    

    
	@Override
	public Control getControls() {

		// Always null; the page provides no controls.
		return null;
	}	
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The result of the framework's dispatch is passed through TouchDispatcher before being
		// returned.
		return TouchDispatcher.dispatchTouch(super.dispatchTouchEvent(ev), ev);
	}	 
	
	@Override
	public void  onSaveInstanceState (Bundle outState) {
		// This key must match the one read in onCreate. The WebView state is written too, though
		// onCreate loads the page afresh.
		outState.putSerializable("streamItem", this.streamItem);
		// The WebView writes its own state into the same bundle as the item.
		webView.saveState(outState);
	}

	/**
	 * Left empty because the item is restored in onCreate.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {	
		
	}	

}
