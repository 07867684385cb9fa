package com.brinetec.key73345482.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Listener for click on the featured app.
 */
class PromoteLinkClickListener implements View.OnClickListener {
  final PromoteAboutActivity activity;
  final int position;

  PromoteLinkClickListener(PromoteAboutActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  public void onClick(View v) {
    // Mark the featured link as clicked
    activity.markFeaturedClicked(position);
    
    // Open a browser
    Intent browser = new Intent(Intent.ACTION_VIEW);
    browser.setData(Uri.parse(
        activity.globalState.getAppSettings().extra.value));
    activity.startActivity(browser);
  }
}
