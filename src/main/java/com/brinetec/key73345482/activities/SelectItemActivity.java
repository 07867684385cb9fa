/*
 * Shows a list page whose entries come from a ListStateItem looked up by the "stateid" intent
 * extra. onCreate sets the title or header image, the optional left and right images with their
 * click listeners, and the list filled through SelectItemAdapter with item clicks going to
 * SelectItemListClickListener. It then adds a banner ad when its conditions hold. The page is
 * registered with the config holder as current in onCreate and reported destroyed in onDestroy, so
 * those two calls bracket its life. Back and menu keys go to the config holder.
 */
package com.brinetec.key73345482.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.DockBar;
import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.model.AdPreferences;
import com.brinetec.key73345482.model.AppData;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.ControlsProvider;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.ListStateItem;
import com.brinetec.key73345482.model.SlideMenuHelper;
import com.brinetec.key73345482.model.TouchDispatcher;
import com.brinetec.key73345482.model.TransitionUtil;
import com.brinetec.key73345482.model.ViewStyler;
import com.brinetec.key73345482.social.SocialShare;

public class SelectItemActivity extends Activity implements ControlsProvider {
	/**
	 * Must hold a ListStateItem: the cast in onCreate throws ClassCastException if the key names
	 * any other page type.
	 */
	ListStateItem state;
	protected AppData app;
	GlobalState globalState;
	private Control layoutHelper;	

	/**
	 * Created and registered in onCreate, unregistered in onDestroy.
	 */
	SelectItemReceiver restartReceiver;	
	
	AdView adView = null;
	
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		
		// Window features are requested just above, as they must be before content is set. The
		// page layout is handed over here, and every findViewById below relies on it.
		layoutHelper = SlideMenuHelper.inflateSlideMenu(this, R.layout.selectitem, savedInstanceState);		
		SocialShare.onCreate(this, savedInstanceState);
		
		globalState = AppUtils.initGlobalState(this);
		app = globalState.getAppData();
		
		String stateid = this.getIntent().getStringExtra("stateid");
		state = (ListStateItem)app.loadPageByKey(this, stateid);
		
		// Paired with onStateDestroyed in onDestroy, which reports this same state.
		globalState.getConfigHolder().setCurrentState(this, state);
		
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
		
		
		// get left, right and center images as configured
		
		TextView title = (TextView)findViewById(R.id.statetitle);
		if (state.headerImage.equals("")) {
			// With no header image configured, the page title is set as plain text; with one, the
			// title view is hidden and the image loaded in its place.
			title.setText(state.title);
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
        	// The icon becomes a square whose side is the theme's header height passed through
        	// AppUtils.dpToPx, matching the header bar height set below.
        	params.width = AppUtils.dpToPx(this, globalState.getAppData().theme.header.height);
        	params.height = params.width;  
            left.setLayoutParams(params);             
			
			AppUtils.loadImageInto(this, state.leftImage, left, false);
			
			if (!state.leftAction.equals("")) {
				left.setOnClickListener(new SelectItemFirstClickListener(this));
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
				right.setOnClickListener(new SelectItemSecondClickListener(this));
			}
		}
		
		// Header and bottom bar heights come from the app theme and are applied after the bars'
		// contents are in place.
		ViewStyler.applyHeight(findViewById(R.id.stateheader), app.theme.header.height);		
		ViewStyler.applyHeightLayout(findViewById(R.id.bottombar), app.theme.bottomBar.height);	
		
 		// populate listview with item entries
 		SelectItemAdapter arrayAdapter = new SelectItemAdapter(this, getBaseContext(), R.layout.text, state.items);		
 		ListView list = (ListView)findViewById(R.id.list);
 		list.setAdapter(arrayAdapter);
 		list.setOnItemClickListener(new SelectItemListClickListener(this));

 		
		// show banner ad if applicable
		String devID = AppUtils.getDeviceId(this);
		// These are the same conditions as the stream page: a device id other than "emulator",
		// banner ads enabled, and the state's hidden flag set. Otherwise adView stays null, which
		// every lifecycle method checks.
		if (!devID.equals("emulator") && AdPreferences.isShowBannerAds(this) && state.hidden) {
    		// Create the adView
            adView = new AdView(this);
            adView.setAdUnitId(AdPreferences.getBannerAdUserId(this));
            adView.setAdSize(AdSize.a);
            // Add the AdView to the view hierarchy. The view will have no size
            // until the ad is loaded.
            LinearLayout layout = (LinearLayout)findViewById(R.id.adcontainer);
            layout.addView(adView);
            
            // This request is built with the builder's defaults and registers no test device.
            AdRequest ar = new AdRequest.Builder().build();
            adView.loadAd(ar);     		
    	}		
		
		
	    // register for broadcasts   
        restartReceiver = new SelectItemReceiver(this);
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
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean isHandled = false;
		
		// Back is consumed every time and handed to the config holder with this page's state.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isHandled = true;
			AppUtils.initGlobalState(this).getConfigHolder().goBack(this, state);
		} else {
			// The config holder sees the menu key first; the default handling runs only when it
			// declines.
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
		// Here the ad is destroyed before the superclass call.
		if(adView != null)
        	adView.destroy();
		
		super.onDestroy();
		Log.v("BrineTec", "SelectItemActivity is being destroyed");

		// Reports this state as gone to the config holder, matching setCurrentState in onCreate.
		AppUtils.initGlobalState(this).getConfigHolder().onStateDestroyed(this, this.state);
	    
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
   	
      // Garbage collection is requested once the background is recycled.
      Runtime.getRuntime().gc();
      
      super.onStop();
   }   	

    
	@Override
	public Control getControls() {

		// Always null; no controls are provided.
		return null;
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Framework dispatch runs first, and TouchDispatcher gets both its result and the event.
		return TouchDispatcher.dispatchTouch(super.dispatchTouchEvent(ev), ev);
	}	    
}
