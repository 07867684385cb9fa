/*
 * Share target that starts TwitterActivity with the content under the shareEntity extra. It is
 * offered only when both the twitter_key and twitter_secret resources are non-empty.
 */
package com.brinetec.key73345482.social.twitter;

import android.app.Activity;
import android.content.Intent;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.social.ShareContent;
import com.brinetec.key73345482.social.ShareTarget;

public class TwitterShareProvider implements ShareTarget {

	private Activity activity = null;
	
	public TwitterShareProvider(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean isAvailable() {
		String twitterKey = activity.getString(R.string.twitter_key);
		String twitterSecret = activity.getString(R.string.twitter_secret);
		// Both must be non-empty; for example, a key with a blank secret makes the target
		// unavailable.
		return twitterKey != null && !twitterKey.equals("") &&
				twitterSecret != null && !twitterSecret.equals("");
	}

	@Override
	public String getLabel() {
		return "Twitter";
	}

	@Override
	public void share(Activity activity, ShareContent shareEntity) {

		// Starts TwitterActivity from the activity passed in, not the stored field.
		Intent i = new Intent(activity, TwitterActivity.class);
		i.putExtra("shareEntity", shareEntity);
		activity.startActivity(i);
	}

	@Override
	public int getIconRes() {
		return R.drawable.icon_twitter;
	}
}
