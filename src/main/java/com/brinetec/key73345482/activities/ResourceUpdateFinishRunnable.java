package com.brinetec.key73345482.activities;

/**
 * Delayed runnable calling finish after resource update.
 */
class ResourceUpdateFinishRunnable implements Runnable {
  final ResourceUpdateTask task;
  
  ResourceUpdateFinishRunnable(ResourceUpdateTask task) {
    this.task = task;
  }

  public void run() {
    // An activated update restarts the app; otherwise the update screen just closes.
    if (task.activity.busy)
      task.activity.globalState.getConfigHolder().handleBroadcast(task.activity);
    task.activity.finish();
  }
}
