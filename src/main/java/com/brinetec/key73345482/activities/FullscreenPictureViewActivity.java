/*
 * Shows one image full screen, with no title bar, inside nested vertical and horizontal scroll
 * views that the activity scrolls itself from raw touch events. onCreate loads the image named by
 * the "picturepath" extra. onTouchEvent keeps positions across a DOWN, MOVE and UP sequence, so
 * that each move scrolls both views by its delta and the release either flings or scrolls the
 * rest. Back presses and result code 1 go to the config holder from the shared global state.
 */
package com.brinetec.key73345482.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.model.AppData;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.TouchDispatcher;
import com.brinetec.key73345482.model.TransitionUtil;

public class FullscreenPictureViewActivity extends Activity {


	protected AppData appModel;

	protected String picturePath;

	private ScrollView verticalScroll;

	private HorizontalScrollView horizontalScroll;

	/**
	 * Latest pointer position, overwritten on every DOWN, MOVE and UP.
	 */
	private float currentX;

	private float currentY;

	/**
	 * Pointer position from one move earlier; on UP it is compared with the release point to
	 * measure speed.
	 */
	private float previousX;

	private float previousY;

	/**
	 * Anchor for the next scroll delta, moved to the current point after each MOVE so that deltas
	 * do not add up.
	 */
	private float touchStartX;

	private float touchStartY;

	FullscreenPictureReceiver restartReceiver;

	GlobalState globalState;

	public FullscreenPictureViewActivity() {
		super();
		currentX = 0;
		currentY = 0;
		previousX = 0;
		previousY = 0;

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fullscreenpictureview);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		globalState = AppUtils.initGlobalState(this);
		appModel = globalState.getAppData();

		picturePath = getIntent().getStringExtra("picturepath");

		verticalScroll = (ScrollView) findViewById(R.id.vScroll);
		horizontalScroll = (HorizontalScrollView) findViewById(R.id.hScroll);

		ImageView image = (ImageView) findViewById(R.id.picture);
		AppUtils.loadImageInto(this, picturePath, image, false);

		restartReceiver = new FullscreenPictureReceiver(this);
		// Listens for the "com.brinetec.Restart" broadcast until onDestroy unregisters it.
		registerReceiver(restartReceiver, new IntentFilter("com.brinetec.Restart"));

		TransitionUtil.applyEnterTransition(this);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = super.dispatchTouchEvent(event);
		// Views get the event first; the activity's onTouchEvent runs only when none of them
		// consume it, and TouchDispatcher decides the final return value.
		return TouchDispatcher.dispatchTouch(handled, event);
	}


	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		TransitionUtil.applyExitTransition(this);

		// Only code 1 triggers a cascade close; any other code only plays the exit transition.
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
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			touchStartX = event.getX();
			touchStartY = event.getY();
			currentX = touchStartX;
			currentY = touchStartY;
			previousX = touchStartX;
			previousY = touchStartY;
			break;
		}
		case MotionEvent.ACTION_MOVE:
			// Scroll view
			previousX = currentX;
			previousY = currentY;
			currentX = event.getX();
			currentY = event.getY();
			// Both views get both deltas: moving from y=100 to y=80 gives scrollBy(…, 20), so the
			// content follows the finger upward.
			verticalScroll.scrollBy((int) (touchStartX - currentX),
					(int) (touchStartY - currentY));
			horizontalScroll.scrollBy((int) (touchStartX - currentX),
					(int) (touchStartY - currentY));
			touchStartX = currentX;
			touchStartY = currentY;
			break;

		case MotionEvent.ACTION_UP: {
			currentX = event.getX();
			currentY = event.getY();

			// Did moving moved too fast while lifting finger
			// check speed Y
			if (Math.abs(currentY - previousY) > 5) {
				verticalScroll.fling(-20 * (int) (currentY - previousY));
			} else {
				verticalScroll.scrollBy((int) (touchStartX - currentX),
						(int) (touchStartY - currentY));
			}

			// check speed X
			if (Math.abs(currentX - previousX) > 5) {
				horizontalScroll.fling(-20 * (int) (currentX - previousX));
			} else {
				horizontalScroll.scrollBy((int) (touchStartX - currentX),
						(int) (touchStartY - currentY));
			}
			break;
		}

		}
		// Always true, so the activity keeps receiving the MOVE and UP events of the gesture.
		return true;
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
		// Back is always consumed and sent to goBack with a null state, so super never sees it.
		case KeyEvent.KEYCODE_BACK:

			// Handle back key when child is active
			AppUtils.initGlobalState(this).getConfigHolder().goBack(this, null);
			handled = true;
			break;
		}

		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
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
		super.onDestroy();

		// Pairs with the registration in onCreate; omitting it would leave the receiver registered
		// after the activity is gone.
		unregisterReceiver(restartReceiver);
	}





}
