package com.brinetec.key73345482.activities;

import android.os.AsyncTask;
import android.widget.Button;

import com.brinetec.key73345482.R;

/**
 * Counts down to turn the close button on.
 */
class PromoteCountdownTask extends
AsyncTask<Void, Integer, Void> {
  final PromoteAboutActivity activity;
  
  PromoteCountdownTask(PromoteAboutActivity activity) {
    this.activity = activity;
  }

  @Override
  protected Void doInBackground(Void... params) {
    // featuredId is reused as the number of seconds left. It is written on the worker thread and
    // read in onProgressUpdate.
    activity.featuredId = activity.globalState.getAppSettings().promoteWaitSeconds;
    while (activity.featuredId > 0) {
      publishProgress(activity.featuredId);
      try {
        Thread.sleep(1000);
      } catch (InterruptedException e) {
        return null;
      }
      --activity.featuredId;
    }
    // canExit is set only after the countdown reaches zero. An interrupt returns early and leaves
    // it unset.
    activity.canExit = true;
    publishProgress(0);
    return null;
  }

  protected void onProgressUpdate(Integer... progress) {
    int featuredId = progress[0];
    Button button = (Button) activity.findViewById(R.id.buttondone);
    // Zero is always the last update published, and only it enables the button.
    if (featuredId == 0) {
      // In this case activate the Ok button
      button.setEnabled(true);
      button.setText(R.string.promoteclose);
    } else {
      // In this case wait for the countdown to finish
      button.setText(activity.getString(R.string.promotewaitcount, featuredId));
    }
  }
}
