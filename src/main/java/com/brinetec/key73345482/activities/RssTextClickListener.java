/*
 * Navigates from the RSS stream to its state's rightAction, passing that state last and nulls in
 * between.
 */
package com.brinetec.key73345482.activities;

import android.view.View;

/**
 * Navigates to the text target.
 */
class RssTextClickListener implements View.OnClickListener {

  final RSSStreamActivity activity;

  RssTextClickListener(RSSStreamActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    activity.globalState.getConfigHolder().navigateTo(activity, activity.state.rightAction, null, null, activity.state);
  }
}
