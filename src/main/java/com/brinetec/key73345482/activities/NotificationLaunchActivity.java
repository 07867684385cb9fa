/*
 * Entry point for a notification that reads the "actionurl", "title" and "text" extras. If both
 * title and text are non-empty, a dialog is shown and its OK button goes to
 * NotificationDialogListener with the URL; otherwise openActionUrl navigates at once through the
 * config holder and then finishes the activity.
 */
package com.brinetec.key73345482.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.GlobalState;

public class NotificationLaunchActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String actionUrl = getIntent().getStringExtra("actionurl");
		String title = getIntent().getStringExtra("title");
		String text = getIntent().getStringExtra("text");

		// A null or empty title or text skips the dialog.
		if (title != null && text != null && !title.equals("") && !text.equals("")) {	
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title)
			.setMessage(text)
			.setPositiveButton(R.string.ok, new NotificationDialogListener(this,actionUrl));
			AlertDialog alertDialog = builder.create();
			alertDialog.show();	
		} else {
			openActionUrl(actionUrl);
		}

	}

	/**
	 * Open the action URL specified in the parameter <br>
	 * Finishes activity once performed
	 */
	final void openActionUrl(String actionUrl) {
		// Get global state
		GlobalState globalState = AppUtils.initGlobalState(this);

		globalState.getConfigHolder().navigateTo(this, actionUrl, null, null, null);

		finish();
	}


}
