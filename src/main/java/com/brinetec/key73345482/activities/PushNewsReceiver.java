/*
 * Hands every broadcast it receives to the config holder's handleBroadcast for the push news
 * activity, ignoring the intent's contents.
 */
package com.brinetec.key73345482.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PushNewsReceiver extends BroadcastReceiver {
  final PushNewsActivity activity;

  PushNewsReceiver(PushNewsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    activity.globalState.getConfigHolder().handleBroadcast(activity);
  }
};
