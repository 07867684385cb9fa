/*
 * Handles the OK button of the load-failure dialog by closing it and marking the task's data list
 * finished, without reloading.
 */
package com.brinetec.key73345482.model;

import android.content.DialogInterface;

class DataSourceRetryListener implements DialogInterface.OnClickListener
{
    final DataSourceLoadTask loadTask;

    DataSourceRetryListener(DataSourceLoadTask loadTask)
    {
        this.loadTask = loadTask;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        loadTask.dataList.markFinished();
    }
}
