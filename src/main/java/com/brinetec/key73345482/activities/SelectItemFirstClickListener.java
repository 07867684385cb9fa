/*
 * Navigates from the select screen to its state's leftAction, passing that state as the last
 * argument and nulls in between.
 */
package com.brinetec.key73345482.activities;

import android.view.View;

/**
 * Navigates to the first target.
 */
class SelectItemFirstClickListener implements View.OnClickListener {

  final SelectItemActivity activity;

  SelectItemFirstClickListener(SelectItemActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    activity.globalState.getConfigHolder().navigateTo(activity, activity.state.leftAction, null, null, activity.state);
  }
}
