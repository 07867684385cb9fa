/*
 * Shows the page stored under the "__interstitial__" key by building its content control, giving
 * it a data source, and wrapping its view in a slide menu. The data source comes from the saved
 * bundle on recreation or is a new object merged with the pending one from global state;
 * onSaveInstanceState writes it under "dsobj", and onRestoreInstanceState reads it back. Lifecycle
 * callbacks are passed to the main control and the overlay control. When the page has no content,
 * onCreate only logs, so the later callbacks check for null before using the controls or the
 * receiver.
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
import com.brinetec.key73345482.controls.content.PopupControl;
import com.brinetec.key73345482.model.AppData;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.ControlsProvider;
import com.brinetec.key73345482.model.DataSourceBaseObject;
import com.brinetec.key73345482.model.DataSourceObject;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.SessionTracker;
import com.brinetec.key73345482.model.SlideMenuHelper;
import com.brinetec.key73345482.model.TitledScreenState;
import com.brinetec.key73345482.model.TouchDispatcher;
import com.brinetec.key73345482.model.TransitionUtil;
import com.brinetec.key73345482.model.ViewStyler;
import com.brinetec.key73345482.social.SocialShare;

public class InterstitialActivity extends Activity implements ControlsProvider {

	protected AppData appModel;

	protected TitledScreenState interstitialState;

	InterstitialReceiver restartReceiver;

	GlobalState globalState;

	/**
	 * Null when the page has no content.
	 */
	private Control control;

	private Control overlayControl;

	/**
	 * Stays null until onCreate picks a data source; it is written to the bundle as a
	 * Serializable.
	 */
	private DataSourceBaseObject dataSource = null;

	/**
	 * The same object as control, cast to PopupControl; the cast throws ClassCastException if the
	 * content builds another kind of control.
	 */
	protected PopupControl mainControl = null;

	protected boolean shouldFinish = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		SocialShare.onCreate(this, savedInstanceState);

		globalState = AppUtils.initGlobalState(this);
		appModel = globalState.getAppData();

		interstitialState = (TitledScreenState) appModel.loadPageByKey(this, "__interstitial__");
		if (interstitialState.content == null) {
			Log.e("Make me Droid", "Interstitial activity: no main control found");
		} else {

			control = interstitialState.content.createControl(this);

			// instanceof is false for null, so this covers both a missing key and a value of the
			// wrong type.
			if (savedInstanceState != null && savedInstanceState.getSerializable("dsobj") instanceof DataSourceBaseObject) {
				// Read data source from saved instance
				dataSource = (DataSourceBaseObject) savedInstanceState.getSerializable("dsobj");
			} else {
				// Create a new data source
				dataSource = new DataSourceObject();
				// The result of mergeFrom replaces the new object and becomes the data source.
				dataSource = dataSource.mergeFrom(globalState.takePendingDataSource());
			}

			control.setDataSet(dataSource);

			mainControl = (PopupControl) control;
			control.createView(null, savedInstanceState);


			// Comes after createView because the slide menu takes the control's view.
			overlayControl = SlideMenuHelper.installSlideMenu(this, control.getView(), savedInstanceState);
			// Records this page as current; goBack and handleMenuKey later receive the same state
			// object.
			globalState.getConfigHolder().setCurrentState(this, interstitialState);

			restartReceiver = new InterstitialReceiver(this);
			// Registered only when there is content, which is why onDestroy checks restartReceiver
			// for null.
			registerReceiver(restartReceiver, new IntentFilter("com.brinetec.Restart"));

			TransitionUtil.applyEnterTransition(this);
		}
	}



	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		SlideMenuHelper.closeSlideMenu(this);

		GlobalState globalState = AppUtils.initGlobalState(this);

		TransitionUtil.applyExitTransition(this);

		// The config holder sees every result before the code 1 case below ends the session and
		// closes the chain.
		globalState.getConfigHolder().handleActivityResult(this, requestCode, resultCode, data);

		switch (resultCode) {
		case 1:
			// Close myself and pass response up the chain
			Log.v("Make me Droid", "Cascade close: activity " + this);

			SessionTracker.endSession();

			globalState.getConfigHolder().cascadeClose(this);
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.app.Activity#onConfigurationChanged(android.content.res.Configuration
	 * )
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Handle back key when child is active
			if (control != null && !control.handleBack()) {
				AppUtils.initGlobalState(this).getConfigHolder().goBack(this, interstitialState);
				handled = true;
			}
			break;
		case KeyEvent.KEYCODE_MENU:
			// The config holder gets the menu key first, and super handles it only if the holder
			// declines.
			handled = AppUtils.initGlobalState(this).getConfigHolder().handleMenuKey(keyCode, event, this, interstitialState);
			if (!handled) {
				handled = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}

		return handled;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		SocialShare.onDestroy(this);
		super.onDestroy();
		Log.v("BrineTec", "InterstitialActivity is being destroyed");

		if (control != null) {
			// Destroyed after super.onDestroy; skipped when the page had no content.
			control.destroy();
		}

		if (restartReceiver != null)
			unregisterReceiver(restartReceiver);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		SocialShare.onPause(this);
		if (control != null) {
			control.pause();
		}
		// overlayControl is null if installSlideMenu returned none, so each forward checks it
		// separately.
		if (overlayControl != null) {
			overlayControl.pause();
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		SocialShare.onResume(this);
		if (control != null) {
			control.resume();
		}
		if (overlayControl != null) {
			overlayControl.resume();
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (control != null) {
			control.start();
		}
		if (overlayControl != null) {
			overlayControl.start();
		}

		if (control != null) {
			// Paired with recycleBackground in onStop, so the background is rebuilt on every start
			// and released while stopped.
			ViewStyler.refreshMainBackground(control.getView());
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		if (control != null) {
			control.stop();
		}
		if (overlayControl != null) {
			overlayControl.stop();
		}

		if (control != null) {
			ViewStyler.recycleBackground(control.getView());
		}

		// Runs after the background is recycled; Runtime.gc only asks for a collection.
		Runtime.getRuntime().gc();

		super.onStop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = super.dispatchTouchEvent(event);
		return TouchDispatcher.dispatchTouch(handled, event);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onWindowFocusChanged(boolean)
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/** {@inheritDoc} */
	@Override
	public Control getControls() {
		// Null when the page has no content.
		return control;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		System.out.println("Interstitial activity onSaveInstanceState");
		// Written under the same "dsobj" key that onCreate and onRestoreInstanceState read.
		outState.putSerializable("dsobj", dataSource);
		
		if (control != null) {
			control.saveState(outState);
		}

		
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getSerializable("dsobj") instanceof DataSourceBaseObject) {
			// Read data source from saved instance
			dataSource = (DataSourceBaseObject) savedInstanceState.getSerializable("dsobj");
		}

		if (control != null) {
			control.restoreState(savedInstanceState);
		}
	}



}
