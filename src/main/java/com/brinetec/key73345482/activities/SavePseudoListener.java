/*
 * Click handler that stores the typed nickname and the chosen avatar index in the app's private
 * preferences, then closes the config screen.
 */
package com.brinetec.key73345482.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.model.AppUtils;

class SavePseudoListener implements View.OnClickListener {
	final ContactUserConfigActivity activity;
	
	SavePseudoListener(ContactUserConfigActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		// User settings
		EditText inputpseudoEditText = (EditText) activity.findViewById(R.id.inputpseudo);
		SharedPreferences prefs = activity.getSharedPreferences(AppUtils.getPrefsName(activity), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		// SendMessageTask reads these two keys back when it builds the send request.
		editor.putString("messagingPseudo", inputpseudoEditText.getText().toString());
		editor.putInt("messagingAvatar", activity.avatarIndex);
    	
    	// commit writes synchronously, so the values are stored before the activity finishes.
    	editor.commit();
    	
    	activity.finish();
	}
}
