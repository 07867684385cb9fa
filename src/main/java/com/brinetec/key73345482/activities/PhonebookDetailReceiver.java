/*
 * Hands every broadcast it receives to the config holder's handleBroadcast for the phonebook
 * detail activity; the intent's contents are ignored.
 */
package com.brinetec.key73345482.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PhonebookDetailReceiver extends BroadcastReceiver {
  final PhonebookDetailActivity activity;

  PhonebookDetailReceiver(PhonebookDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    activity.globalState.getConfigHolder().handleBroadcast(activity);
  }
};
