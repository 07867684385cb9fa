/*
 * Shows an about screen with an optional featured-app box, two further sections and a Done button
 * that starts disabled. When the app settings carry a priority other than -1, the box is filled
 * from those settings and made clickable, and a viewed statistic is sent at once; otherwise the
 * box is hidden. A countdown task is started at the end of onCreate. Back leaves the screen only
 * while canExit is true.
 */
package com.brinetec.key73345482.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.TouchDispatcher;

public class PromoteAboutActivity extends Activity {

	protected GlobalState globalState;

	/**
	 * Back is swallowed while this is false. The field is only read in this class.
	 */
	protected boolean canExit = false;

	int featuredId;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE );
        setContentView(R.layout.promoteabout);

        globalState = AppUtils.initGlobalState(this);

        // Featured App section
        LinearLayout featuredAppBox = (LinearLayout)this.findViewById(R.id.featuredAppBox);
        int featuredId = globalState.getAppSettings().extra.priority;
        // A priority of -1 means there is no featured app: the box is hidden and no statistic is
        // sent.
        if (featuredId != -1) {
        	// Load featured app data
        	((TextView)this.findViewById(R.id.featuredAppTitle)).setText(globalState.getAppSettings().extra.label);
        	((TextView)this.findViewById(R.id.featuredAppMsg)).setText(globalState.getAppSettings().extra.extraText);
        	com.b.a.c.a((ImageView)this.findViewById(R.id.featuredAppIcon), globalState.getAppSettings().extra.hint, false);
    		featuredAppBox.setOnClickListener(new PromoteLinkClickListener(this, featuredId));
    		// Featured app viewed by user
    		this.markFeaturedViewed(featuredId);
        }
        else {
        	featuredAppBox.setVisibility(View.GONE);
        }
        
        // Altre sezioni
        ((TextView)this.findViewById(R.id.localOffers)).setOnClickListener(new PromoteFirstNoopClickListener(this));
        LinearLayout localOffersBox = (LinearLayout)this.findViewById(R.id.localOffersBox);
        localOffersBox.setOnClickListener(new PromoteSecondNoopClickListener(this));

        Button buttonDone = (Button)this.findViewById(R.id.buttondone);
        // The Done listener is attached even though the button starts disabled, so it takes effect
        // as soon as the button is enabled.
        buttonDone.setEnabled(false);
        buttonDone.setOnClickListener(new PromoteCloseClickListener(this));

		new PromoteCountdownTask(this).execute(new Void[0]);
    }     
    
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
    	switch (resultCode) {
    		// Cascade close
    		case 1:
    			Log.v("Make me Droid", "Cascade close: activity " + this);
	            AppUtils.initGlobalState(this).getConfigHolder().cascadeClose(this);
	    		break;			
    	}    	
    	super.onActivityResult(requestCode, resultCode, data);
    };    

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // res starts true, so Back is reported as handled even when canExit is false and nothing
        // happens.
        boolean res = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) { 
        	// Navigating back and calling AppUtils.reset both happen only once canExit allows
        	// leaving.
        	if(canExit) {
        		AppUtils.initGlobalState(this).getConfigHolder().goBack(this, null);
        		AppUtils.reset();
    		}
		}
		else {
			res = super.onKeyDown(keyCode, event);
		}

        return res;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean firstRes = super.dispatchTouchEvent(ev);
        return TouchDispatcher.dispatchTouch(firstRes, ev);
    }

    /**
     * Each call starts its own FeaturedAppStatTask with the given id. onCreate uses the viewed
     * variant, and markFeaturedClicked is not called within this class.
     */
    public void markFeaturedViewed(int featuredId) {
		new FeaturedAppStatTask(this, featuredId, FeatureStatType.VIEWED).execute(new Void[0]);
    }

    public void markFeaturedClicked(int featuredId) {
		new FeaturedAppStatTask(this, featuredId, FeatureStatType.CLICKED).execute(new Void[0]);
    }
}
