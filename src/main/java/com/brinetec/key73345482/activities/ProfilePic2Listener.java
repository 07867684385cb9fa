/*
 * Click handler that shows the profilepic2 drawable in the given image view and sets the contact
 * configuration activity's avatarIndex to 2, keeping preview and stored choice in step.
 */
package com.brinetec.key73345482.activities;

import android.view.View;
import android.widget.ImageView;

import com.brinetec.key73345482.R;

class ProfilePic2Listener implements View.OnClickListener {
	ProfilePic2Listener(ContactUserConfigActivity activity,
			ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}
	final ContactUserConfigActivity activity;
	final ImageView imageView;
	@Override
	public void onClick(View view) {
		imageView.setImageResource(R.drawable.profilepic2);
		activity.avatarIndex = 2;
	}
}
