/*
 * Navigates from the HTML screen to its page state's leftLink, passing that state last and nulls
 * in between.
 */
package com.brinetec.key73345482.activities;

import android.view.View;

/**
 * Navigates to the first target.
 */
class ShowHtmlFirstClickListener implements View.OnClickListener {

  final ShowHTMLActivity activity;

  ShowHtmlFirstClickListener(ShowHTMLActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    activity.globalState.getConfigHolder().navigateTo(activity, activity.pageState.leftLink, null, null, activity.pageState);
  }
}
