/*
 * Shows a phonebook page. It inflates a slide-menu layout, loads the page state named by the
 * "stateid" extra and registers it as current. The state's flags and strings then configure the
 * header, footer, title and the optional left and right header buttons. A list of the state's
 * entries follows. The activity passes pause, resume, start and stop to the control returned by
 * the slide menu, while getControls returns null.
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

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.controls.DockBar;
import com.brinetec.key73345482.model.AppData;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.ControlsProvider;
import com.brinetec.key73345482.model.DetailState2;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.SlideMenuHelper;
import com.brinetec.key73345482.model.TouchDispatcher;
import com.brinetec.key73345482.model.TransitionUtil;
import com.brinetec.key73345482.model.ViewStyler;
import com.brinetec.key73345482.social.SocialShare;

public class PhonebookActivity extends Activity implements ControlsProvider {

	protected AppData appModel;

	protected DetailState2 phonebookState;

	PhonebookReceiver restartReceiver;

	GlobalState globalState;

	private Control control;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SocialShare.onCreate(this, savedInstanceState);
		
		// Load UI from control
		control = SlideMenuHelper.inflateSlideMenu(this, R.layout.phonebook, savedInstanceState);
		globalState = AppUtils.initGlobalState(this);
		appModel = globalState.getAppData();

		// Load state object from resources
		// Check if last called activity has sent model object UUID
		String stateId = getIntent().getStringExtra("stateid");
		// The cast throws ClassCastException if the key names a page of another type.
		phonebookState = (DetailState2) appModel.loadPageByKey(this, stateId);

		globalState.getConfigHolder().setCurrentState(this, phonebookState);

		LinearLayout stateHeader = (LinearLayout) this.findViewById(R.id.stateheader);

		// The dock bar is built from the same state and fills the footer layout.
		DockBar toolbar = new DockBar(this, phonebookState);

		LinearLayout footer = (LinearLayout) this.findViewById(R.id.bottombar);

		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		footer.addView(toolbar, p);

		// GONE rather than INVISIBLE, so a hidden header or footer takes no space.
		if (!phonebookState.showHeader) {
			stateHeader.setVisibility(View.GONE);
		}

		if (!phonebookState.showFooter) {
			footer.setVisibility(View.GONE);
		}



		// Set the title in the header
		TextView title = (TextView) findViewById(R.id.statetitle);
		// headerImage, leftImage, rightImage, leftAction and rightAction must be non-null, because
		// equals is called on them; an empty string means the part is absent.
		if (phonebookState.headerImage.equals("")) {
			title.setText(phonebookState.title);
		} else {
			ImageView titleImage = (ImageView) findViewById(R.id.headerimg);

			title.setVisibility(View.GONE);

			titleImage.setVisibility(View.VISIBLE);
			AppUtils.loadImageInto(this, phonebookState.headerImage, titleImage, false);
		}

		if (!phonebookState.leftImage.equals("")) {
			// Show image in left button
			ImageView leftImageView = (ImageView) findViewById(R.id.leftimg);
			leftImageView.setVisibility(View.VISIBLE);

			// Get the image view parameters
			ViewGroup.LayoutParams layout = leftImageView.getLayoutParams();
			// Each button is made square: its width is the theme header height run through dpToPx,
			// and its height copies the width.
			layout.width = AppUtils.dpToPx(this, globalState.getAppData().theme.header.height);
			layout.height = layout.width;
			leftImageView.setLayoutParams(layout);

			AppUtils.loadImageInto(PhonebookActivity.this, phonebookState.leftImage, leftImageView, false);
			// Add on click listener
			if (!phonebookState.leftAction.equals("")) {
				// A click listener is added only when an action is set, so an image without an
				// action is display-only.
				leftImageView.setOnClickListener(new PhonebookMobileClickListener(this));
			}
		}

		if (!phonebookState.rightImage.equals("")) {
			// Show image in right button
			ImageView rightImageView = (ImageView) findViewById(R.id.rightimg);
			rightImageView.setVisibility(View.VISIBLE);

			// Get the image view parameters
			ViewGroup.LayoutParams layout = rightImageView.getLayoutParams();
			layout.width = AppUtils.dpToPx(this, globalState.getAppData().theme.header.height);
			layout.height =layout.width;
			rightImageView.setLayoutParams(layout);

			AppUtils.loadImageInto(PhonebookActivity.this, phonebookState.rightImage, rightImageView, false);
			if (!phonebookState.rightAction.equals("")) {
				rightImageView.setOnClickListener(new PhonebookEmailClickListener(this));
			}
		}

		// Populates the phonebook entries
		PhonebookContactAdapter contactAdapter = new PhonebookContactAdapter(this, this.getBaseContext(), R.layout.text,
				phonebookState.entries);
		ListView contactList = (ListView) findViewById(R.id.list);
		contactList.setAdapter(contactAdapter);
		// Item clicks go to PhonebookItemClickListener; rows are built by the adapter from
		// R.layout.text over phonebookState.entries.
		contactList.setOnItemClickListener(new PhonebookItemClickListener(this));
		
		ViewStyler.applyHeight(findViewById(R.id.stateheader), appModel.theme.header.height);
		
		// The header uses applyHeight and the footer uses applyHeightLayout, each with its own
		// theme height.
		ViewStyler.applyHeightLayout(findViewById(R.id.bottombar), appModel.theme.bottomBar.height);

		restartReceiver = new PhonebookReceiver(this);
		registerReceiver(restartReceiver, new IntentFilter("com.brinetec.Restart"));

		TransitionUtil.applyEnterTransition(this);

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Closes the slide menu before the transition and any cascade close.
		SlideMenuHelper.closeSlideMenu(this);

		TransitionUtil.applyExitTransition(this);

		switch (resultCode) {
		case 1:
			// Close myself and pass response up the chain
			Log.v("Make me Droid", "Cascade close: activity " + this);
			AppUtils.initGlobalState(this).getConfigHolder().cascadeClose(this);
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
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
			AppUtils.initGlobalState(this).getConfigHolder().goBack(this, phonebookState);
			handled = true;
			break;
		case KeyEvent.KEYCODE_MENU:
			handled = AppUtils.initGlobalState(this).getConfigHolder().handleMenuKey(keyCode, event, this, phonebookState);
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
		Log.v("BrineTec", "SelectItemActivity is being destroyed");

		// Unregistered without a null check, since onCreate registers the receiver on every path
		// that completes.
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
		// Paired with recycleBackground in onStop on the same layout view.
		ViewStyler.refreshMainBackground(findViewById(R.id.activitymainlayout));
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

		ViewStyler.recycleBackground(findViewById(R.id.activitymainlayout));

		Runtime.getRuntime().gc();

		super.onStop();
	}

	/** {@inheritDoc} */
	@Override
	public Control getControls() {
		// Returns null, not the control field, so callers of ControlsProvider get no control from
		// this activity.
		return null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = super.dispatchTouchEvent(event);
		return TouchDispatcher.dispatchTouch(handled, event);
	}

}
