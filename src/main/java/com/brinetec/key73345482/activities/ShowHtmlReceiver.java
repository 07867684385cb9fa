/*
 * Hands every broadcast it receives to the config holder's handleBroadcast for the HTML activity,
 * ignoring the intent.
 */
package com.brinetec.key73345482.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShowHtmlReceiver extends BroadcastReceiver {
  final ShowHTMLActivity activity;

  ShowHtmlReceiver(ShowHTMLActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    activity.globalState.getConfigHolder().handleBroadcast(activity);
  }
};
