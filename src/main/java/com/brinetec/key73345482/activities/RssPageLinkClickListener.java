/*
 * Navigates from the RSS page to its state's rightAction, passing that state as the last argument
 * and nulls in between.
 */
package com.brinetec.key73345482.activities;

import android.view.View;

/**
 * Navigates to the text target.
 */
class RssPageLinkClickListener implements View.OnClickListener {

  final RSSStreamPageActivity activity;

  RssPageLinkClickListener(RSSStreamPageActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    activity.globalState.getConfigHolder().navigateTo(
        activity, activity.state.rightAction, null, null, activity.state);
  }
}
