package com.brinetec.key73345482.activities;

/**
 * Starts the configuration and resource update if the activity is
 * still active.
 */
class UpdateCheckRunnable implements Runnable {
  final UpdateAvailableActivity activity;

  UpdateCheckRunnable(UpdateAvailableActivity activity) {
    this.activity = activity;
  }

  public void run() {
    // Does nothing if the activity is no longer resumed when this runs.
    if (activity.resumed) {
      new ResourceUpdateTask(activity).execute();
    }
  }
}
