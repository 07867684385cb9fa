/*
 * Click handler that shows the profilepic1 drawable in the given image view and sets the contact
 * configuration activity's avatarIndex to 1, keeping preview and stored choice in step.
 */
package com.brinetec.key73345482.activities;

import android.view.View;
import android.widget.ImageView;

import com.brinetec.key73345482.R;

class ProfilePic1Listener implements View.OnClickListener {
	ProfilePic1Listener(ContactUserConfigActivity activity,
			ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}
	final ContactUserConfigActivity activity;
	final ImageView imageView;
	@Override
	public void onClick(View view) {
		imageView.setImageResource(R.drawable.profilepic1);
		activity.avatarIndex = 1;
	}
}
