/*
 * Shows a long toast, on the thread that runs it, saying the server's new configuration cannot be
 * used by this build; CheckUpdateTask posts it to the UI thread.
 */
package com.brinetec.key73345482.model;

import android.widget.Toast;

import com.brinetec.key73345482.R;

class IncompatibleToast implements Runnable {
    final CheckUpdateTask task;

    IncompatibleToast(CheckUpdateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.owner.activity,
                task.owner.activity.getString(R.string.new_version_available_but_incompatible),
                Toast.LENGTH_LONG).show();
    }
}
