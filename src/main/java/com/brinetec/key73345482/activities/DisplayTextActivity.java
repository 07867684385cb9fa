/*
 * Paged text viewer. onCreate loads the Section page named by the "stateid" extra, registers it
 * with the config holder as the current state, adds a DockBar to the bottom bar and fills an
 * MMDWebViewGallery through DisplayTextAdapter. The left and right arrows get previous and next
 * listeners and are hidden when the section has at most one item. A restart receiver registered at
 * the end of onCreate is unregistered in onDestroy, and back navigation goes through the config
 * holder together with the current section.
 */
package com.brinetec.key73345482.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.DockBar;
import com.brinetec.key73345482.controls.MMDWebViewGallery;
import com.brinetec.key73345482.model.AppData;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.Section;
import com.brinetec.key73345482.model.TouchDispatcher;
import com.brinetec.key73345482.model.TransitionUtil;
import com.brinetec.key73345482.model.ViewStyler;

public class DisplayTextActivity extends Activity {

	protected int pageIndex = 0;
	protected Section currentState;
	MMDWebViewGallery gallery;
	DisplayTextReceiver restartReceiver;
	GlobalState globalState;
	protected AppData project;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.displaytext);

		globalState = AppUtils.initGlobalState(this);
		project = globalState.getAppData();
		
		final String pageId = getIntent().getStringExtra("stateid");
		// The cast throws ClassCastException if the page under "stateid" is not a Section.
		currentState = (Section) project.loadPageByKey(this, pageId);
		
		// The section is registered with the config holder before the dock bar and views are built
		// from it.
		globalState.getConfigHolder().setCurrentState(this, currentState);

		DockBar dockbar = new DockBar(this, currentState);

		LinearLayout dbcontainer = (LinearLayout) findViewById(R.id.bottombar);
		LinearLayout.LayoutParams dbcontainerparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The dock bar fills the bottombar container in both directions.
		dbcontainer.addView(dockbar, dbcontainerparams);

		TextView title = (TextView) findViewById(R.id.statetitle);
		title.setText(currentState.title3);

		ImageView left = (ImageView) findViewById(R.id.left);
		left.setOnClickListener(new PreviousPageListener(this));

		ImageView right = (ImageView) findViewById(R.id.right);
		right.setOnClickListener(new NextPageListener(this));
		
		// With 0 or 1 items both arrows are hidden; with 2 or more they stay visible and keep
		// their listeners.
		if (currentState.items.size() <= 1) {
			left.setVisibility(View.GONE);
			right.setVisibility(View.GONE);	
		}
		
		gallery = (MMDWebViewGallery) findViewById(R.id.gallery);
		gallery.setAdapter(new DisplayTextAdapter(this, this));
		
		View stateHeader = findViewById(R.id.stateheader);
		ViewStyler.applyHeight(stateHeader, project.theme.header.height);
		View bottomBar = findViewById(R.id.bottombar);
		// Header and bottom bar heights come from the shared theme.
		ViewStyler.applyHeightLayout(bottomBar, project.theme.bottomBar.height);
		
		restartReceiver = new DisplayTextReceiver(this);
		registerReceiver(restartReceiver, new IntentFilter("com.brinetec.Restart"));
		
		TransitionUtil.applyEnterTransition(this);
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent intent) {
		TransitionUtil.applyExitTransition(this);
		// The exit transition runs for every result; only result code 1 cascades the close.
		switch(resultCode) {
		case 1:
			Log.v("Make me Droid", "Cascade close: activity " + this);
			AppUtils.initGlobalState(this).getConfigHolder().cascadeClose(this);
			break;
		default:
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only defers to super; no views are rebuilt here when the configuration changes.
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handledBack = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Back is always consumed and handed to the config holder together with the current
        	// section.
        	AppUtils.initGlobalState(this).getConfigHolder().goBack(this, currentState);
        	handledBack = true;
        }
        else
        	handledBack = super.onKeyDown(keyCode, event);
        return handledBack;
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("BrineTec", "DisplayTextActivity is being destroyed");
		// Undoes the registerReceiver call in onCreate, after super.onDestroy.
		unregisterReceiver(restartReceiver);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The dispatch result and the event pass through TouchDispatcher, and its value is what
		// gets returned.
		return TouchDispatcher.dispatchTouch(super.dispatchTouchEvent(event), event);
	}
}
