/*
 * Cancels the fetch error dialog and marks the task's data source finished, the same end state a
 * successful fetch reaches.
 */
package com.brinetec.key73345482.model;

import android.content.DialogInterface;

class FetchErrorListener implements DialogInterface.OnClickListener {
    final FormDataFetchTask fetchTask;
    FetchErrorListener(FormDataFetchTask task) {
        fetchTask = task;
    }
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        fetchTask.dataSource.markFinished();
    }
}
