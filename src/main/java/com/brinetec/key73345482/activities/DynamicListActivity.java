/*
 * List screen driven by a data source. onCreate loads the DefaultScreen page named by the
 * "stateid" extra and builds its content control. It gives the control a data set and wraps it in
 * a DataSourceManager bound to the page's dataSourceUrl. The main control is used as a
 * ScrollView2, the slide menu may add extraControl, and the lifecycle callbacks forward to both.
 * Loading starts the first time the window gains focus. The data set is saved under "dsobj", so a
 * recreated activity reuses it instead of starting from a fresh one. A page with no content
 * definition makes the activity finish without creating anything.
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

import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.controls.content.ScrollView2;
import com.brinetec.key73345482.model.AppData;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.ControlsProvider;
import com.brinetec.key73345482.model.DataSourceBaseObject;
import com.brinetec.key73345482.model.DataSourceManager;
import com.brinetec.key73345482.model.DataSourceObject;
import com.brinetec.key73345482.model.DefaultScreen;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.SessionTracker;
import com.brinetec.key73345482.model.SlideMenuHelper;
import com.brinetec.key73345482.model.TouchDispatcher;
import com.brinetec.key73345482.model.TransitionUtil;
import com.brinetec.key73345482.model.ViewStyler;
import com.brinetec.key73345482.social.SocialShare;

public class DynamicListActivity extends Activity implements ControlsProvider {

	protected AppData project;
	protected DefaultScreen listState;
	DataSourceManager listBinder;
	GlobalState globalState;
	ScrollView2 listControl;
	DynamicListReceiver restartReceiver;
	
	/**
	 * One data set object serves as both the control's data set and the binder's transform; it is
	 * saved and restored under "dsobj".
	 */
	private DataSourceBaseObject dataSet = null;
	private Control mainControl, extraControl;
	/**
	 * Set on the first focus gain so that startLoading runs only once per instance.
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
		listState = (DefaultScreen) project.loadPageByKey(this, pageId);
		
		// The page becomes the current state before the content check, so this happens even when
		// the screen then finishes.
		globalState.getConfigHolder().setCurrentState(this, listState);
		
		// Without a control definition, an error is logged and the page closes. No control, data
		// source or receiver is created.
		if (listState.content == null) {
			Log.e("Make me Droid", "Dynamic List activity: no main control found");
			finish();
		}
		else {
			mainControl = listState.content.createControl(this);

			// Reuse main DataSource if activity is started again 
			if (savedInstanceState != null && savedInstanceState.getSerializable("dsobj") instanceof DataSourceBaseObject)
				this.dataSet = (DataSourceBaseObject) savedInstanceState.getSerializable("dsobj");
			else {
				this.dataSet = new DataSourceObject();
				// A fresh DataSourceObject merges in whatever takePendingDataSource returns; the
				// merge result, not the empty object, becomes dataSet.
				this.dataSet = dataSet.mergeFrom(globalState.takePendingDataSource());
			}
			mainControl.setDataSet(dataSet);
			// The data set is attached before createView, and savedInstanceState is passed through
			// so the control can restore its own state.
			mainControl.createView(null, savedInstanceState); 

			View compositeView = mainControl.getView(); 
			
			// The cast requires the page's content to create a ScrollView2; any other control type
			// throws ClassCastException.
			listControl = (ScrollView2) mainControl;
			// The slide menu is installed around the control's view and may return null, which the
			// lifecycle methods check.
			extraControl = SlideMenuHelper.installSlideMenu(this, compositeView, savedInstanceState);
			
			listBinder = new DataSourceManager(listControl, this);
			
			// The same dataSet object handed to the control becomes the binder's transform.
			listBinder.setTransform(dataSet);
			listBinder.setDataSourceUrl(listState.dataSourceUrl);
			// Here the data source is attached after createView; the actual loading waits for
			// onWindowFocusChanged.
			listControl.setDataSource(listBinder);			
			
			restartReceiver = new DynamicListReceiver(this);
			registerReceiver(restartReceiver, new IntentFilter("com.brinetec.Restart"));
			TransitionUtil.applyEnterTransition(this);
		}
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent intent) {
		SlideMenuHelper.closeSlideMenu(this);
		GlobalState state = AppUtils.initGlobalState(this);
		TransitionUtil.applyExitTransition(this);
		// The config holder sees every result before the result-code switch below.
		state.getConfigHolder().handleActivityResult(
				this, requestCode, resultCode, intent);
		switch(resultCode) {
		case 1:
			Log.v("Make me Droid", "Cascade close: activity " + this);
			// A cascade close also ends the session before closing.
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
        	// so the method returns false and the screen stays put.
        	if (!mainControl.hasPendingTasks()) { // No ongoing tasks
        		AppUtils.initGlobalState(this).getConfigHolder().goBack(this, listState);
            	handledBack = true;        		
        	}
        }
        else if (keyCode == KeyEvent.KEYCODE_MENU) {
        	// The menu key goes to the config holder first; default handling runs only if the
        	// holder declines it.
        	boolean handled = AppUtils.initGlobalState(this).getConfigHolder().handleMenuKey(keyCode, event, this, listState);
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
	public boolean dispatchTouchEvent(MotionEvent event) {
		return TouchDispatcher.dispatchTouch(super.dispatchTouchEvent(event), event);
	}
	
	@Override
	public void onDestroy() {
		Log.v("BrineTec", "DynamicListActivity is being destroyed");
		SocialShare.onDestroy(this);
		// mainControl is null only when onCreate finished early, and then no binder exists either.
		// Binder tasks are terminated before the control is destroyed.
		if (mainControl != null) {
			listBinder.terminateAll();
			mainControl.destroy();
		}
		super.onDestroy();
		// The receiver exists only on the normal onCreate path, so it is unregistered only when it
		// was created.
		if (restartReceiver != null)
			unregisterReceiver(restartReceiver);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Example: the first focus gain sets the flag and starts loading; later gains, such as
		// after a dialog closes, do nothing.
		if (hasFocus && !focusHandled) {
			focusHandled = true;
			listControl.startLoading();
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
	public Control getControls() {
		return mainControl;
	}
	
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		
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
		
		// The control restores its own state from the same bundle that it wrote in saveState.
		mainControl.restoreState(bundle);
	}
}
