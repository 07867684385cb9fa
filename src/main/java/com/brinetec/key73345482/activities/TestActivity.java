/*
 * A minimal page activity whose onCreate only requests a title-less window and sets a fixed
 * layout. The webView, pageState and restartReceiver fields are not assigned by this class's own
 * code, and the private controls field is never assigned, so each lifecycle hook null-checks what
 * it touches. Result handling matches the other page activities: picture requests go to the config
 * holder, and result code 1 triggers a cascade close. Back steps through WebView history when a
 * web view exists, and otherwise calls the config holder's goBack with the current pageState.
 */
package com.brinetec.key73345482.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.webkit.WebView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.ControlHolder;
import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.ConfigHolder;
import com.brinetec.key73345482.model.ControlsProvider;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.PageState;
import com.brinetec.key73345482.model.SlideMenuHelper;
import com.brinetec.key73345482.model.TouchDispatcher;
import com.brinetec.key73345482.model.TransitionUtil;
import com.brinetec.key73345482.social.SocialShare;

public class TestActivity extends Activity implements ControlsProvider {

	WebView webView;
	protected PageState pageState;

	GlobalState globalState;

	ControlHolder menuControls = null;
	TestReceiver restartReceiver;
	private Control controls;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.testactivitylayout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The slide menu is closed and the exit transition applied for every result, before either
		// switch runs.
		SlideMenuHelper.closeSlideMenu(this);
		TransitionUtil.applyExitTransition(this);
		switch (requestCode) {
		case ConfigHolder.REQUEST_PICTURE:
			AppUtils.initGlobalState(this).getConfigHolder().handleActivityResult(this, requestCode,
					resultCode, data);
			break;

		}
		switch (resultCode) {
		case 1:
			Log.v("Make me Droid", "Cascade close: activity "
					+ this);
			AppUtils.initGlobalState(this).getConfigHolder()
					.cascadeClose(this);
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With no web view, or no history in it, back falls through to the config holder; the
			// key is consumed in both branches.
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
				result = true;
			} else {
				if (webView != null)
					webView.stopLoading();
				AppUtils.initGlobalState(this).getConfigHolder()
						.goBack(this, pageState);
				result = true;
			}
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	@Override
	public void onDestroy() {
		Log.v("BrineTec", "ShowHTMLActivity is being destroyed");
		SocialShare.onDestroy(this);
		super.onDestroy();
		if (webView != null)
			webView.loadUrl("");
		// Only a receiver that was actually assigned is unregistered, since unregistering one that
		// was never registered throws IllegalArgumentException.
		if (restartReceiver != null)
			unregisterReceiver(restartReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		SocialShare.onPause(this);
		if (controls != null)
			controls.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		SocialShare.onResume(this);
		if (controls != null)
			controls.resume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// controls is checked in every lifecycle hook, so start, stop, pause and resume run only
		// if a control object is present.
		if (controls != null)
			controls.start();
	}

	@Override
	public void onStop() {
		if (controls != null)
			controls.stop();
		// A garbage collection is requested on each stop, after the controls have been stopped and
		// before super.onStop.
		Runtime.getRuntime().gc();
		super.onStop();
	}

	@Override
	public Control getControls() {
		return null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return TouchDispatcher.dispatchTouch(super.dispatchTouchEvent(ev), ev);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the WebView state is written to the bundle, when the page has one.
		if (webView != null)
			webView.saveState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}
}
