/*
 * Shows one page, chosen by the "stateid" intent extra, either by loading its URL or by rendering
 * its inline HTML in a compound web view. The page is framed by a header holding a title or image
 * and optional side images, a dock bar and an optional banner ad. A template data object,
 * stateData, fills placeholders in the title, body and URL. It and the WebView state go into the
 * saved-instance bundle, so a re-created activity restores the page rather than reloading it. Back
 * first walks WebView history and then hands navigation to the config holder.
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
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.DockBar;
import com.brinetec.key73345482.controls.MMDCompoundWebView;
import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.model.AdPreferences;
import com.brinetec.key73345482.model.AppData;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.ConfigHolder;
import com.brinetec.key73345482.model.ControlsProvider;
import com.brinetec.key73345482.model.DataSourceBaseObject;
import com.brinetec.key73345482.model.DataSourceObject;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.PageState;
import com.brinetec.key73345482.model.SlideMenuHelper;
import com.brinetec.key73345482.model.TouchDispatcher;
import com.brinetec.key73345482.model.TransitionUtil;
import com.brinetec.key73345482.model.ViewStyler;
import com.brinetec.key73345482.social.SocialShare;

public class ShowHTMLActivity extends Activity implements ControlsProvider {

	/**
	 * Inner WebView of the compound view, set in onCreate and used by back handling, state saving
	 * and onDestroy.
	 */
	WebView webView;
	protected AppData appModel;
	protected PageState pageState;
	/**
	 * Stays null unless onCreate decides to show a banner, which is why every lifecycle use checks
	 * it first.
	 */
	AdView adView = null;
	GlobalState globalState;
	ShowHtmlReceiver restartReceiver;
	/**
	 * Slide-menu control returned by SlideMenuHelper.inflateSlideMenu; the start, stop, pause and
	 * resume hooks check it for null before forwarding.
	 */
	private Control controls;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before inflateSlideMenu receives the layout id, because window features must
		// be requested before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.controls = SlideMenuHelper.inflateSlideMenu(this, R.layout.showhtml,
				savedInstanceState);
		SocialShare.onCreate(this, savedInstanceState);
		this.globalState = AppUtils.initGlobalState(this);
		this.appModel = globalState.getAppData();
		String key = getIntent().getStringExtra("stateid");
		// The cast assumes the key names a PageState; a key for any other page type throws
		// ClassCastException here.
		pageState = (PageState) appModel.loadPageByKey(this, key);
		globalState.getConfigHolder().setCurrentState(this, pageState);

	    // On re-creation the saved "dsi" object is reused, and instanceof also rejects a missing
	    // (null) entry. Otherwise a fresh DataSourceObject is merged with the pending data source
	    // held by global state.
	    if (savedInstanceState != null && savedInstanceState.getSerializable("dsi") instanceof DataSourceBaseObject) {
	      stateData = (DataSourceBaseObject) savedInstanceState.getSerializable("dsi");
	    } else {
	      stateData = new DataSourceObject();
	      stateData = stateData.mergeFrom(globalState.takePendingDataSource());
	    }
	    // Guards against mergeFrom returning null, so the resolveTemplate calls below always have
	    // an object to work on.
	    if( stateData == null ) stateData = new DataSourceObject();

		LinearLayout header = (LinearLayout) findViewById(R.id.stateheader);
		DockBar bar = new DockBar(this, pageState);
		LinearLayout bottom = (LinearLayout) findViewById(R.id.bottombar);
		bottom.addView(bar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// The header row stays visible only when pageState.animated is set, and the bottom bar
		// only when pageState.cancellable is set.
		if (!pageState.animated)
			header.setVisibility(View.GONE);
		if (!pageState.cancellable)
			bottom.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.statetitle);
		// With no header image the template-resolved title text is shown. Otherwise the title is
		// hidden and the header image loads in its place. headerImage must be non-null, or equals
		// throws.
		if (pageState.headerImage.equals("")) {
			title.setText(stateData.resolveTemplate(this, pageState.titleText));
		} else {
			ImageView image = (ImageView) findViewById(R.id.headerimg);
			title.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			AppUtils.loadImageInto(this, pageState.headerImage, image, false);
		}

		// Each side image is made square, with width and height both set to the theme header
		// height after AppUtils.dpToPx, so it fits the header row.
		if (!pageState.leftImage.equals("")) {
			ImageView image = (ImageView) findViewById(R.id.leftimg);
			image.setVisibility(View.VISIBLE);
			android.view.ViewGroup.LayoutParams param = image
					.getLayoutParams();
			param.width = AppUtils.dpToPx(this,
					globalState.getAppData().theme.header.height);
			param.height = param.width;
			image.setLayoutParams(param);
			AppUtils.loadImageInto(this, pageState.leftImage, image, false);
			// A click listener is attached only when the page defines a left link; without one the
			// image just displays.
			if (!pageState.leftLink.equals("")) {
				image.setOnClickListener( new ShowHtmlFirstClickListener(this));
			}
		}
		if (!pageState.rightImage.equals("")) {
			ImageView image = (ImageView) findViewById(R.id.rightimg);
			image.setVisibility(View.VISIBLE);
			android.view.ViewGroup.LayoutParams param = image
					.getLayoutParams();
			param.width = AppUtils.dpToPx(this,
					globalState.getAppData().theme.header.height);
			param.height = param.width;
			image.setLayoutParams(param);
			AppUtils.loadImageInto(this, pageState.rightImage, image, false);
			// Same rule for the right side: no right link means no listener.
			if (!pageState.rightLink.equals("")) {
				image.setOnClickListener(new ShowHtmlSecondClickListener(this));
			}
		}

		MMDCompoundWebView mWebView = (MMDCompoundWebView) findViewById(R.id.webview);
		this.webView = mWebView.getWebView();
		// Color 0 is fully transparent, so the themed layout behind the web view shows through.
		webView.setBackgroundColor(0);
		Log.d("BrineTec", "URL=" + pageState.url);
		if (savedInstanceState == null) {
			String data = pageState.bodyHtml;
			String url = pageState.url;
			
			if(stateData != null) {
				data =stateData.resolveTemplate(this, data);
				url =stateData.resolveTemplate(this, url);
			}
			if (!url.equals("") && !url.equals("http://")) {
				webView.loadUrl(url);
			} else {
				webView.loadDataWithBaseURL(null, data, "text/html", "utf-8",
						null);
			}

		} else {
			webView.restoreState(savedInstanceState);
		}

		// A banner appears only when the device id is not "emulator", the ad preference allows
		// banners and the page's hidden flag is set.
		if (!AppUtils.getDeviceId(this).equals("emulator")
				&& AdPreferences.isShowBannerAds(this) && pageState.hidden) {
			adView = new AdView(this);
			adView.setAdUnitId(AdPreferences.getBannerAdUserId(this));
			adView.setAdSize(AdSize.a);

			LinearLayout ad = (LinearLayout) findViewById(R.id.adcontainer);
			ad.addView(adView);
			adView.loadAd(new AdRequest.Builder().build());

		}

		ViewStyler.applyHeight(findViewById(R.id.stateheader),
				appModel.theme.header.height);
		ViewStyler.applyHeightLayout(findViewById(R.id.bottombar),
				appModel.theme.bottomBar.height);
		// Listens for the "com.brinetec.Restart" broadcast; it must be unregistered in onDestroy
		// or Android reports the receiver as leaked.
		restartReceiver = new ShowHtmlReceiver(this);

		registerReceiver(restartReceiver, new IntentFilter(
				"com.brinetec.Restart"));

		TransitionUtil.applyEnterTransition(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The slide menu is closed and the exit transition applied for every result, before either
		// switch runs.
		SlideMenuHelper.closeSlideMenu(this);
		TransitionUtil.applyExitTransition(this);
		switch (requestCode) {
		// Picture results go to the config holder, which receives the raw request code, result
		// code and intent.
		case ConfigHolder.REQUEST_PICTURE:
			globalState.getConfigHolder().handleActivityResult(this, requestCode,
					resultCode, data);
			break;
		}
		switch (resultCode) {
		// Result code 1 from a child is treated as a cascade-close signal and passed on for this
		// activity as well.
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
		// Back first steps through WebView history. Only when there is none is loading stopped and
		// navigation handed to the config holder's goBack. Either way the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				result = true;
			} else {
				webView.stopLoading();
				AppUtils.initGlobalState(this).getConfigHolder()
						.goBack(this, pageState);
				result = true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key is offered to the config holder first; if it returns false, default
			// Activity handling applies.
			result = AppUtils.initGlobalState(this).getConfigHolder()
					.handleMenuKey(keyCode, event, this, pageState);
			if (!result) {
				result = super.onKeyDown(keyCode, event);
			}
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	@Override
	public void onDestroy() {
		Log.v("BrineTec", "ShowHTMLActivity is being destroyed");
		SocialShare.onDestroy(this);
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		webView.loadUrl("");
		unregisterReceiver(restartReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
		SocialShare.onPause(this);
		if (controls != null)
			controls.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		SocialShare.onResume(this);
		if (controls != null)
			controls.resume();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (controls != null)
			controls.start();
		ViewStyler.refreshMainBackground(findViewById(R.id.activitymainlayout));
	}

	@Override
	public void onStop() {
		if (controls != null)
			controls.stop();
		// The background is recycled on stop and refreshed in onStart, so the two calls must stay
		// paired.
		ViewStyler.recycleBackground(findViewById(R.id.activitymainlayout));
		Runtime.getRuntime().gc();
		super.onStop();
	}

	@Override
	public Control getControls() {
		return null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Normal dispatch runs first, and TouchDispatcher receives its result along with the event
		// and decides what to return.
		return TouchDispatcher.dispatchTouch(super.dispatchTouchEvent(ev), ev);
	}

	/**
	 * Template data that resolves placeholders in the title, body and URL; non-null once onCreate
	 * finishes.
	 */
	private DataSourceBaseObject stateData = null;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The bundle holds the WebView state that onCreate restores instead of reloading, and the
		// template data under "dsi".
		webView.saveState(outState);
		outState.putSerializable("dsi", stateData);
	}

	/**
	 * Nothing is done here because onCreate already restores both the WebView and stateData from
	 * the same bundle.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}
}
