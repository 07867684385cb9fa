/*
 * Navigates from the select screen to its state's rightAction, passing that state as the last
 * argument and nulls in between.
 */
package com.brinetec.key73345482.activities;

import android.view.View;

/**
 * Navigates to the second target.
 */
class SelectItemSecondClickListener implements View.OnClickListener {

  final SelectItemActivity activity;

  SelectItemSecondClickListener(SelectItemActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    activity.globalState.getConfigHolder().navigateTo(activity, activity.state.rightAction, null, null, activity.state);
  }
}
