/*
 * Downloads a new configuration and its resources in the background, driving the update screen's
 * progress bar through four step codes published to onProgressUpdate. The run stops early when the
 * activity's resumed flag drops. Each path that returns normally publishes UPDATE_FINISHED and
 * clears resumed, so a later UpdateCheckRunnable will not start a second task unless resumed is
 * set again. UPDATE_FINISHED schedules ResourceUpdateFinishRunnable, which reads busy half a
 * second later.
 */
package com.brinetec.key73345482.activities;

import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ProgressBar;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.model.UpdateManager;

/**
 * Updates the resources in the background.
 */
class ResourceUpdateTask extends
AsyncTask<Void, Integer, Void> {
  // Progress constants
  private static final int UPDATE_STARTING = 0;
  private static final int CONFIG_DONE = 1;
  private static final int RESOURCE_DONE = 2;
  private static final int UPDATE_FINISHED = 3;

  /**
   * total is set from the resource count on the background thread; done is counted up on the UI
   * thread and reset by UPDATE_STARTING.
   */
  int total;
  int done;

  final UpdateAvailableActivity activity;

  ResourceUpdateTask(UpdateAvailableActivity activity) {
    this.activity = activity;
  }
  
  @Override
  protected Void doInBackground(Void... params) {
    UpdateManager updateManager = new UpdateManager(activity);

    System.err.println("DO IN BACKGROUND STARTING!!!!");

    publishProgress(UPDATE_STARTING);
    if (updateManager.downloadConfig()) {
      total = updateManager.resourcesToFetch.size();
      publishProgress(CONFIG_DONE);
      for (int i = 0; i < updateManager.resourcesToFetch.size(); ++i) {
        // Checked before every resource, so pausing the screen stops fetching after the current
        // one and skips activation below.
        if (activity.resumed) {
          if (!updateManager.fetchResource(i)) {
            System.err.println("Error during resource update");
            publishProgress(UPDATE_FINISHED);
            activity.resumed = false;
            return null;
          }
          publishProgress(RESOURCE_DONE);
        } else {
          break;
        }
      }
      if (activity.resumed) {
        // Activate configuration
        updateManager.activateConfiguration();
      }
      publishProgress(UPDATE_FINISHED);
      activity.resumed = false;
    } else {
      System.err.println("Error during configuration update");
      publishProgress(UPDATE_FINISHED);
      activity.resumed = false;
      return null;
    }
    // Reached only when the configuration downloaded and no resource fetch failed, even if the
    // loop stopped early without activating.
    activity.busy = true;
    return null;
  }

  protected void onProgressUpdate(Integer... progress) {
    int step = progress[0];
    ProgressBar progressBar = (ProgressBar) 
        activity.findViewById(R.id.progress);

    switch (step) {
      case UPDATE_STARTING:
        progressBar.setProgress(0);
        done = 0;
        break;
      case CONFIG_DONE:
        progressBar.setProgress(20);
        break;
      case RESOURCE_DONE:
        ++done;
        // Integer division: with total = 7, 60 / 7 is 8, so the bar climbs 28, 36 ... 76, then
        // jumps to 100 on UPDATE_FINISHED. RESOURCE_DONE is never sent when total is 0.
        progressBar.setProgress(20 + 60 / total * done);
        break;
      case UPDATE_FINISHED:
        progressBar.setProgress(100);
        new Handler().postDelayed(
            new ResourceUpdateFinishRunnable(this), 500);
        break;
    }
  }
}
