/*
 * List-choice handler that acts only on item 0. It captures the activity's whole window as a
 * bitmap and posts it as the "screenshot" field of an "AppScreenShots" form through FormSender.
 * Other choices do nothing.
 */
package com.brinetec.key73345482.model;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import java.util.LinkedHashMap;

class ScreenshotSendListener implements DialogInterface.OnClickListener {

	final ActionDialogs xview;
	final Activity activity;

	ScreenshotSendListener(ActionDialogs xview, Activity activity) {
		this.xview = xview;
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int choice) {
		if (choice == 0) {
			// Send screenshot
			View decorView = activity.getWindow().getDecorView();
			// The drawing cache is switched on just to build the bitmap from it and switched off
			// again right after.
			decorView.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(decorView.getDrawingCache());
			decorView.setDrawingCacheEnabled(false);

			Toast.makeText(activity,
					"Sending screen capture to Make me Droid. Please check your dynamic content panel and save this screenshot to your computer.", Toast.LENGTH_LONG).show();;

			// A LinkedHashMap keeps fields in insertion order for the form sender.
			LinkedHashMap<String, Object> content = new LinkedHashMap<String, Object>();
			content.put("screenshot", bitmap);
			FormSender.postForm(activity, "AppScreenShots", content);
		}
	}
}
