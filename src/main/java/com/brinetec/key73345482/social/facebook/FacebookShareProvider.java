/*
 * Share target that starts FacebookActivity with the content under the shareEntity extra. It
 * offers itself only when the facebook_app_id string is non-empty.
 */
package com.brinetec.key73345482.social.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.bb;
import com.brinetec.key73345482.R;
import com.brinetec.key73345482.social.ShareContent;
import com.brinetec.key73345482.social.ShareTarget;

public class FacebookShareProvider implements ShareTarget {

	private Activity activity = null;
	
	private static bb sharedSession = null;
	
	public FacebookShareProvider(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean isAvailable() {
		// A blank facebook_app_id resource makes the target unavailable.
		String appId = activity.getString(R.string.facebook_app_id);
		return appId != null && !appId.equals("");
	}

	@Override
	public String getLabel() {
		return "Facebook";
	}

	@Override
	public void share(Activity activity, ShareContent shareEntity) {
		Intent i = new Intent(activity, FacebookActivity.class);
		i.putExtra("shareEntity", shareEntity);
		activity.startActivity(i);
	}

	@Override
	public int getIconRes() {
		return R.drawable.icon_facebook;
	}
}
