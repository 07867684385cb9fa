/*
 * Shows the stored messaging name and avatar choice under a header built from the ContactData page
 * named by the intent's "stateid" extra. onCreate loads that page, lays out either a text title or
 * a header image plus optional side icons, and wires the save, cancel and five avatar-thumbnail
 * listeners. It then fills the name field and avatar preview from the "messagingPseudo" and
 * "messagingAvatar" preference keys. The slide-menu helper returns lifecycleControl, and the
 * start, resume, pause and stop callbacks forward to it when it is non-null. A restart broadcast
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.brinetec.key73345482.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.model.AppData;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.ContactData;
import com.brinetec.key73345482.model.ControlsProvider;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.SlideMenuHelper;
import com.brinetec.key73345482.model.TouchDispatcher;
import com.brinetec.key73345482.model.TransitionUtil;
import com.brinetec.key73345482.model.ViewStyler;
import com.brinetec.key73345482.social.SocialShare;

public class ContactUserConfigActivity extends Activity implements ControlsProvider {

	GlobalState globalState;
	protected AppData project;
	/**
	 * Avatar number read from preferences in onCreate; it is 1 when nothing has been stored yet.
	 */
	protected int avatarIndex;
	ContactConfigReceiver restartReceiver;
	ContactData state;
	/**
	 * Comes from the slide-menu inflation and may be null, which is why every lifecycle forwarder
	 * checks it first.
	 */
	private Control lifecycleControl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SocialShare.onCreate(this, savedInstanceState);
		// The layout id goes to the slide-menu helper instead of setContentView; the findViewById
		// calls below rely on this call having installed that layout.
		lifecycleControl = SlideMenuHelper.inflateSlideMenu(this, R.layout.contactuserconfig, savedInstanceState);
		
		globalState = AppUtils.initGlobalState(this);
		project = globalState.getAppData();
		final String pageId = getIntent().getStringExtra("stateid");
		// The cast throws ClassCastException if the page stored under the "stateid" key is not a
		// ContactData.
		state = (ContactData) project.loadPageByKey(this, pageId);
		
		ImageView ppimg = (ImageView) findViewById(R.id.profilepic);
		
		TextView title = (TextView) findViewById(R.id.statetitle);
		// An empty headerImage keeps the text title; any other value hides the title and loads the
		// image instead. equals is called on the field, so headerImage must not be null.
		if (state.headerImage.equals(""))
			title.setText(state.title);
			
		else {
			ImageView himg = (ImageView) findViewById(R.id.headerimg);
			title.setVisibility(View.GONE);
			himg.setVisibility(View.VISIBLE);
			AppUtils.loadImageInto(this, state.headerImage, himg, false);
		}
		
		LinearLayout header = (LinearLayout) findViewById(R.id.stateheader);
		
		// showHeader false hides the header row; the side icons below are still configured either
		// way.
		if (!state.showHeader)
			header.setVisibility(View.GONE);
		if (!state.leftImage.equals("")){
			ImageView leftimg = (ImageView) findViewById(R.id.leftimg);
			
			leftimg.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams params = leftimg.getLayoutParams();
			// The icon is made square: its width comes from dpToPx applied to the theme header
			// height, and its height is set to the same value.
			params.width = AppUtils.dpToPx(this, globalState.getAppData().theme.header.height);
			params.height = params.width;
			leftimg.setLayoutParams(params);
			
			AppUtils.loadImageInto(this, state.leftImage, leftimg, false);
			// A click handler is attached only when an action is configured; otherwise the image
			// is shown but does nothing on tap.
			if (!state.leftAction.equals("")) {
				leftimg.setOnClickListener(new AvatarChooserListener(this));	
			}
		}

		if (!state.rightImage.equals("")) {
			ImageView rightimg = (ImageView) findViewById(R.id.rightimg);
			rightimg.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams params = rightimg.getLayoutParams();
			// Same square sizing as the left icon, from the theme header height.
			params.width = AppUtils.dpToPx(this, globalState.getAppData().theme.header.height);
			params.height = params.width;
			rightimg.setLayoutParams(params);
			
			AppUtils.loadImageInto(this, state.rightImage, rightimg, false);	
			if (!state.rightAction.equals("")) {
				rightimg.setOnClickListener(new AvatarChooserAltListener(this));	
			}
		}
	

		Button selectButton = (Button) findViewById(R.id.buttonselect);
		selectButton.setOnClickListener(new SavePseudoListener(this));

		Button cancelButton = (Button) findViewById(R.id.buttoncancel);
		cancelButton.setOnClickListener(new CancelListener(this));
		
		ImageView ppvw1 = (ImageView) findViewById(R.id.profilepic1);
		// Each of the five thumbnails gets its own listener, and each listener holds a reference
		// to the large preview image ppimg.
		ppvw1.setOnClickListener(new ProfilePic1Listener(this, ppimg));

		ImageView ppvw2 = (ImageView) findViewById(R.id.profilepic2);
		ppvw2.setOnClickListener(new ProfilePic2Listener(this, ppimg));
		
		ImageView ppvw3 = (ImageView) findViewById(R.id.profilepic3);
		ppvw3.setOnClickListener(new ProfilePic3Listener(this, ppimg));
		
		ImageView ppvw4 = (ImageView) findViewById(R.id.profilepic4);
		ppvw4.setOnClickListener(new ProfilePic4Listener(this, ppimg));
		
		ImageView ppvw5 = (ImageView) findViewById(R.id.profilepic5);
		ppvw5.setOnClickListener(new ProfilePic5Listener(this, ppimg));
		
		EditText pseudo = (EditText) findViewById(R.id.inputpseudo);

		SharedPreferences prefs = getSharedPreferences(AppUtils.getPrefsName(this), Context.MODE_PRIVATE);
		// Empty string when no name has been stored yet, so the field starts blank.
		String name = prefs.getString("messagingPseudo", "");
		pseudo.setText(name);

		avatarIndex = prefs.getInt("messagingAvatar", 1);
		
		// Indexes 1 to 5 pick their own drawable. Any other stored value shows profilepic1.
		switch (avatarIndex) {
		case 1: ppimg.setImageResource(R.drawable.profilepic1); break;
		case 2: ppimg.setImageResource(R.drawable.profilepic2); break;
		case 3: ppimg.setImageResource(R.drawable.profilepic3); break;
		case 4: ppimg.setImageResource(R.drawable.profilepic4); break;
		case 5: ppimg.setImageResource(R.drawable.profilepic5); break;
		default:ppimg.setImageResource(R.drawable.profilepic1);
		
		}
		
		View stateHeader = findViewById(R.id.stateheader);
		// Header and bottom bar heights come from the shared theme and are applied after all views
		// are wired.
		ViewStyler.applyHeight(stateHeader, project.theme.header.height);
		View bottomBar = findViewById(R.id.bottombar);
		ViewStyler.applyHeightLayout(bottomBar, project.theme.bottomBar.height);
		
		restartReceiver = new ContactConfigReceiver(this);
		// The receiver listens for the "com.brinetec.Restart" broadcast. onDestroy unregisters
		// it, so the two calls stay paired.
		registerReceiver(restartReceiver, new IntentFilter("com.brinetec.Restart"));
		
		TransitionUtil.applyEnterTransition(this);
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent intent) {
		// The slide menu is closed and the exit transition is applied for every result; only
		// result code 1 also cascades the close.
		SlideMenuHelper.closeSlideMenu(this);
		TransitionUtil.applyExitTransition(this);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handledBack = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Back is always consumed here and handed to the config holder with a null state; this
        	// screen does not call setCurrentState.
        	AppUtils.initGlobalState(this).getConfigHolder().goBack(this, null);
        	handledBack = true;
        }
        else if (keyCode == KeyEvent.KEYCODE_MENU) {
        	// The menu key goes to the config holder first; default Activity handling runs only if
        	// the holder reports it as unhandled.
        	boolean handled = AppUtils.initGlobalState(this).getConfigHolder().handleMenuKey(keyCode, event, this, state);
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
		Log.v("BrineTec", "ContactUserConfigActivity is being destroyed");
		// Pairs with the registerReceiver call in onCreate and runs after super.onDestroy.
		unregisterReceiver(restartReceiver);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		SocialShare.onPause(this);
		if (lifecycleControl != null)
			lifecycleControl.pause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		SocialShare.onResume(this);
		if (lifecycleControl != null)
			lifecycleControl.resume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (lifecycleControl != null)
			lifecycleControl.start();
		// Refreshing the background on start pairs with recycleBackground in onStop.
		ViewStyler.refreshMainBackground(this.findViewById(R.id.activitymainlayout));
	}
	
	@Override
	public void onStop() {
		if (lifecycleControl != null)
			lifecycleControl.stop();
		ViewStyler.recycleBackground(this.findViewById(R.id.activitymainlayout));
		// An explicit collection request is made right after the background is recycled and before
		// super.onStop.
		Runtime.getRuntime().gc();
		super.onStop();
	}
	
	@Override
	public Control getControls() {
		// This screen exposes no content control to ControlsProvider callers; only
		// lifecycleControl receives lifecycle calls.
		return null;
	}
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The normal dispatch result and the event both go to TouchDispatcher, and its value is
		// returned instead of the plain result.
		return TouchDispatcher.dispatchTouch(super.dispatchTouchEvent(event), event);
	}
}
