/*
 * Navigates from the RSS page to its state's leftAction, passing that state as the last argument
 * and nulls in between.
 */
package com.brinetec.key73345482.activities;

import android.view.View;

/**
 * Navigates to the title target.
 */
class RssPageTitleClickListener implements View.OnClickListener {

  final RSSStreamPageActivity activity;

  RssPageTitleClickListener(RSSStreamPageActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    activity.globalState.getConfigHolder().navigateTo(
        activity, activity.state.leftAction, null, null, activity.state);
  }
}
