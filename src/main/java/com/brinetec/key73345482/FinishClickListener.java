/*
 * Dialog button listener that finishes the activity it was built with; it closes the main activity
 * from its storage-missing alert.
 */
package com.brinetec.key73345482;

import android.content.DialogInterface;

/**
 * Слушатель событий - при нажатии на кнопку закрывает активность
 */
class FinishClickListener implements DialogInterface.OnClickListener {

    final MyeAppMainActivity activity;
    
    FinishClickListener(MyeAppMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
