/*
 * Hands every broadcast it receives to the config holder's handleBroadcast for the RSS stream
 * activity, ignoring the intent.
 */
package com.brinetec.key73345482.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RssStreamReceiver extends BroadcastReceiver {
  final RSSStreamActivity activity;

  RssStreamReceiver(RSSStreamActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    activity.globalState.getConfigHolder().handleBroadcast(activity);
  }
};
