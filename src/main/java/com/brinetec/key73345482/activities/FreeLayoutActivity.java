/*
 * Free-form layout screen. onCreate loads the Screen2 page named by the "stateid" extra and
 * creates its content control as a FreeLayoutControl. It gives the control a data set and a
 * DataSourceManager bound to the page's dataSourceUrl, then builds the view and installs the slide
 * menu. Data is requested the first time the window gains focus while a network is available. The
 * data set is saved under "dsobj" so a recreated activity reuses it. Lifecycle callbacks forward
 * to the main control and, when present, the slide-menu control. A page without content finishes
 * at once.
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
import android.view.Window;

import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.controls.content.FreeLayoutControl;
import com.brinetec.key73345482.model.AppData;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.ControlsProvider;
import com.brinetec.key73345482.model.DataSourceBaseObject;
import com.brinetec.key73345482.model.DataSourceManager;
import com.brinetec.key73345482.model.DataSourceObject;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.Screen2;
import com.brinetec.key73345482.model.SessionTracker;
import com.brinetec.key73345482.model.SlideMenuHelper;
import com.brinetec.key73345482.model.TouchDispatcher;
import com.brinetec.key73345482.model.TransitionUtil;
import com.brinetec.key73345482.model.ViewStyler;
import com.brinetec.key73345482.social.SocialShare;

public class FreeLayoutActivity extends Activity implements ControlsProvider {

	protected AppData project;
	protected Screen2 layoutState;
	FreeLayoutReceiver restartReceiver;
	GlobalState globalState;

	private DataSourceManager binder;
	
	private Control mainControl, extraControl;
	/**
	 * Shared as the control's data set and the binder's transform; it is saved and restored under
	 * "dsobj".
	 */
	private DataSourceBaseObject dataSet = null;
	protected FreeLayoutControl layoutControl = null;
	/**
	 * Stays false until data has actually been requested, so the request runs once per instance.
	 */
	protected boolean focusHandled = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SocialShare.onCreate(this, savedInstanceState);
		globalState = AppUtils.initGlobalState(this);
		project = globalState.getAppData();
		final String pageId = getIntent().getStringExtra("stateid");
		// The cast throws ClassCastException if the page under "stateid" is not a Screen2.
		layoutState = (Screen2) project.loadPageByKey(this, pageId);

		if (layoutState.content == null) {
			Log.e("Make me Droid", "Free layout activity: no main control found");
			finish();
		}
		else {
			// The control is created first so the data set and data source can be attached before
			// createView runs.
			mainControl = layoutState.content.createControl(this);
			// Reuse main DataSource if activity is started again 
			if (savedInstanceState != null && savedInstanceState.getSerializable("dsobj") instanceof DataSourceBaseObject)
				this.dataSet = (DataSourceBaseObject) savedInstanceState.getSerializable("dsobj");
			else {
				this.dataSet = new DataSourceObject();
				// A fresh DataSourceObject merges in whatever takePendingDataSource returns; the
				// merge result becomes dataSet.
				this.dataSet = dataSet.mergeFrom(globalState.takePendingDataSource());
			}
		
			mainControl.setDataSet(dataSet);
			// The content must create a FreeLayoutControl; any other type throws
			// ClassCastException here.
			layoutControl = (FreeLayoutControl) mainControl;
			
			binder = new DataSourceManager(layoutControl, this);
				
			String ds = layoutState.dataSourceUrl;
			// The same dataSet object given to the control becomes the binder's transform.
			binder.setTransform(dataSet);
			binder.setDataSourceUrl(ds);
			// Unlike the list screen, the data source is set before createView below, so
			// initialization already sees the binder.
			layoutControl.setDataSource(binder);

			mainControl.createView(null, savedInstanceState); 
			// The slide menu may return null, which every lifecycle forwarder checks.
			extraControl = SlideMenuHelper.installSlideMenu(this, mainControl.getView(), savedInstanceState);
			
			// Unlike the list screen, the page becomes the current state only when a control
			// exists.
			globalState.getConfigHolder().setCurrentState(this, layoutState);
			restartReceiver = new FreeLayoutReceiver(this);
			registerReceiver(restartReceiver, new IntentFilter("com.brinetec.Restart"));
			TransitionUtil.applyEnterTransition(this);
		}
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent intent) {
		SlideMenuHelper.closeSlideMenu(this);
		GlobalState state = AppUtils.initGlobalState(this);
		TransitionUtil.applyExitTransition(this);
		// The config holder sees every result before the result-code switch.
		state.getConfigHolder().handleActivityResult(
				this, requestCode, resultCode, intent);
		// Result code 1 ends the session and cascades the close to this screen.
		switch(resultCode) {
		case 1:
			Log.v("Make me Droid", "Cascade close: activity " + this);
			SessionTracker.endSession();
			state.getConfigHolder().cascadeClose(this);
			break;
		default:
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handledBack = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// While the control reports pending tasks, back is neither routed nor passed to super,
        	// so the method returns false and the screen stays.
        	if (!mainControl.hasPendingTasks()) { // No ongoing tasks
        		AppUtils.initGlobalState(this).getConfigHolder().goBack(this, layoutState);
            	handledBack = true;        		
        	}
        }
        else if (keyCode == KeyEvent.KEYCODE_MENU) {
        	// The menu key goes to the config holder first; default handling runs only if the
        	// holder declines it.
        	boolean handled = AppUtils.initGlobalState(this).getConfigHolder().handleMenuKey(keyCode, event, this, layoutState);
        	if (!handled)
        		handledBack = super.onKeyDown(keyCode, event);
        	else
        		handledBack = true;
        }
        else
        	handledBack = super.onKeyDown(keyCode, event);
        return handledBack;
    }
	
	@Override
	public void onDestroy() {
		SocialShare.onDestroy(this);
		super.onDestroy();
		Log.v("BrineTec", "FreeLayoutActivity is being destroyed");
		// The control is destroyed after super.onDestroy. Unlike the list screen, no binder
		// termination happens here. Without a control, nothing was set up.
		if (mainControl != null) {
			mainControl.destroy();
			// The receiver is registered only when a control was created, so the same null check
			// guards unregistering it.
			unregisterReceiver(restartReceiver);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		SocialShare.onPause(this);
		mainControl.pause();
		if (extraControl != null)
			extraControl.pause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		SocialShare.onResume(this);
		mainControl.resume();
		if (extraControl != null)
			extraControl.resume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		mainControl.start();
		if (extraControl != null)
			extraControl.start();
		// Refreshing the background on start pairs with recycleBackground in onStop.
		ViewStyler.refreshMainBackground(mainControl.getView());
	}
	
	@Override
	public void onStop() {
		mainControl.stop();
		if (extraControl != null)
			extraControl.stop();
		ViewStyler.recycleBackground(mainControl.getView());
		// Collection is requested after the background is recycled and before super.onStop.
		Runtime.getRuntime().gc();
		super.onStop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The dispatch result and the event go through TouchDispatcher, whose value is returned.
		return TouchDispatcher.dispatchTouch(super.dispatchTouchEvent(event), event);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Network is checked first; if it is unavailable at the first focus gain, the flag stays
		// false. Example: offline at the first focus, nothing happens; online at the next focus,
		// requestData runs once and the flag is set.
		if (AppUtils.isNetworkAvailable(this) && hasFocus && !focusHandled) {
			focusHandled = true;
			layoutControl.requestData();
		}
	}
	
	@Override
	public Control getControls() {
		return mainControl;
	}
	
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		
		System.out.println("freelayout activity onSaveInstanceState");
		
		// Stored under the same "dsobj" key that onCreate and onRestoreInstanceState read back.
		bundle.putSerializable("dsobj", this.dataSet);
		mainControl.saveState(bundle);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);

			// The instanceof test also rejects a missing entry, which leaves dataSet unchanged.
			if (bundle != null && bundle.getSerializable("dsobj") instanceof DataSourceBaseObject)
				this.dataSet = (DataSourceBaseObject) bundle.getSerializable("dsobj");
				
		// The control restores its own state from the bundle it filled in saveState.
		mainControl.restoreState(bundle);
	}
}
