/*
 * Navigates from the HTML screen to its page state's rightLink, passing that state as the last
 * argument and nulls in between.
 */
package com.brinetec.key73345482.activities;

import android.view.View;

/**
 * Navigates to the second target.
 */
class ShowHtmlSecondClickListener implements View.OnClickListener {

  final ShowHTMLActivity activity;

  ShowHtmlSecondClickListener(ShowHTMLActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    activity.globalState.getConfigHolder().navigateTo(activity, activity.pageState.rightLink, null, null, activity.pageState);
  }
}
