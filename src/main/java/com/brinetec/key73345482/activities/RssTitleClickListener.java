/*
 * Navigates from the RSS stream to its state's leftAction, passing that state last and nulls in
 * between.
 */
package com.brinetec.key73345482.activities;

import android.view.View;

/**
 * Navigates to the title target.
 */
class RssTitleClickListener implements View.OnClickListener {

  final RSSStreamActivity activity;

  RssTitleClickListener(RSSStreamActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    activity.globalState.getConfigHolder().navigateTo(activity, activity.state.leftAction, null, null, activity.state);
  }
}
