package com.brinetec.key73345482.activities;

import android.view.View;

/**
 * Noop listener for the first button.
 */
class PromoteFirstNoopClickListener implements View.OnClickListener {
  final PromoteAboutActivity activity;

  PromoteFirstNoopClickListener(PromoteAboutActivity activity) {
    this.activity = activity;
  }

  /**
   * Set on the button so that a click is taken without any action.
   */
  public void onClick(View v) {
    // Do nothing
  }
}
