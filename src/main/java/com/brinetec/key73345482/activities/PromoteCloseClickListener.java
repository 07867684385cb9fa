/*
 * Closes the promote screen, then calls AppUtils.reset; finish only schedules the close, so reset
 * still runs.
 */
package com.brinetec.key73345482.activities;

import android.view.View;

import com.brinetec.key73345482.model.AppUtils;

/**
 * Close button listener.
 */
class PromoteCloseClickListener implements View.OnClickListener {
  final PromoteAboutActivity activity;

  PromoteCloseClickListener(PromoteAboutActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    activity.finish();
    AppUtils.reset();
  }
}
