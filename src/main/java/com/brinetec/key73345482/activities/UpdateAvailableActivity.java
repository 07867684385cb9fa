/*
 * Shows an update-available screen whose text joins the update_date string with the update
 * manager's updateSize, formatted by AppUtils.formatDateTime. Three seconds after first creation
 * it posts an UpdateCheckRunnable. The updateStarted flag is saved and restored through the
 * instance bundle, so an activity re-created after a rotation does not schedule the runnable a
 * second time. A result code of 1 from a child triggers a cascade close.
 */
package com.brinetec.key73345482.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.model.AppData;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.ViewStyler;

public class UpdateAvailableActivity extends Activity {
	protected AppData appModel;
	boolean resumed = true;
	protected int counter = 0;
	boolean busy = false;
	// Boolean indicating if we started the update or not
	boolean updateStarted = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppUtils.overrideTransition(this, R.anim.fadein, R.anim.fadeout);
		setContentView(R.layout.updateavailable);
		globalState = AppUtils.initGlobalState(this);
		this.appModel = globalState.getAppData();
		TextView stateName = (TextView) findViewById(R.id.updatedate);
		stateName
				.setText(getString(R.string.update_date)
						+ "  "
						+ AppUtils.formatDateTime(globalState.getUpdateManager().updateSize));
		ViewStyler.applyHeight(findViewById(R.id.stateheader),
				appModel.theme.header.height);
		ViewStyler.applyHeightLayout(findViewById(R.id.bottombar),
				appModel.theme.bottomBar.height);

		// The saved flag is read before the check below, so a re-created instance finds it true
		// and skips posting.
		if (savedInstanceState != null) {
			updateStarted = savedInstanceState.getBoolean("updateStarted");
		}
		if (!updateStarted) {
			// The flag is set before posting, so it is already true when onSaveInstanceState
			// writes it out.
			updateStarted = true;
			// The Handler binds to the looper of the thread running onCreate, the main thread, so
			// the runnable runs on the UI thread 3000 ms later.
			Handler handler = new Handler();
			handler.postDelayed(new UpdateCheckRunnable(this), 3000);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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

	GlobalState globalState;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		System.err.println("SAVING UPDATE AVAILABLE ACTIVITY INSTANCE!!!!");
		outState.putBoolean("updateStarted", updateStarted);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		System.err.println("RESTORING UPDATE AVAILABLE ACTIVITY INSTANCE!!!!");
		// This runs after onCreate has already read the same key, so it only sets updateStarted to
		// the value it already holds.
		updateStarted = savedInstanceState.getBoolean("updateStarted");
	}
}
