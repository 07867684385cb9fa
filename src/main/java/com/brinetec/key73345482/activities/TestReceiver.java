package com.brinetec.key73345482.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Receiver used to handle events for this activity
class TestReceiver extends BroadcastReceiver {
  /**
   * Not set by a constructor, so it must be assigned before any broadcast arrives.
   */
  TestActivity activity;

  @Override
  public void onReceive(Context context, Intent intent) {
    activity.globalState.getConfigHolder().handleBroadcast(activity);
  }
};
