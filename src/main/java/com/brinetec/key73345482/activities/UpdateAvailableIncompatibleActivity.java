/*
 * Shows a notice that an update is incompatible, with a done button wired to an
 * UpdateDismissListener and the shared enter transition applied. A result code of 1 from any child
 * activity is passed on as a cascade close through the config holder.
 */
package com.brinetec.key73345482.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.TransitionUtil;

public class UpdateAvailableIncompatibleActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updateavailableincompatible);
		// The done button's only behaviour comes from the UpdateDismissListener set on the next
		// line.
		Button buttonOk = (Button) findViewById(R.id.buttondone);
		buttonOk.setOnClickListener(new UpdateDismissListener(this));
		TransitionUtil.applyEnterTransition(this);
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
}
