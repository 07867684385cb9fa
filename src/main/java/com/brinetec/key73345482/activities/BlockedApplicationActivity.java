/*
 * Shows a blocking screen with one cancel button, whose clicks go to
 * BlockedApplicationClickListener, and sizes its header and bottom bar from the app theme. It
 * consumes every key press. A child activity that returns RESULT_FIRST_USER makes the shared
 * config holder run a cascade close.
 */
package com.brinetec.key73345482.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.model.AppData;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.ViewStyler;

public class BlockedApplicationActivity extends Activity {

    protected GlobalState globalState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.blockedapplication);

        // The global state must exist before the theme heights are read below.
        this.globalState = AppUtils.initGlobalState(this);

        Button cancelButton = (Button) findViewById(R.id.buttoncancel);
        cancelButton.setOnClickListener(new BlockedApplicationClickListener(this));

        final AppData appModel = globalState.getAppData();

        // Apply header and bottom bar styles.
        ViewStyler.applyHeight(findViewById(R.id.stateheader), appModel.theme.header.height);
        ViewStyler.applyHeightLayout(findViewById(R.id.bottombar), appModel.theme.bottomBar.height);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only RESULT_FIRST_USER is acted on; any other result code goes straight to the
        // superclass call.
        switch (resultCode) {
            case Activity.RESULT_FIRST_USER:
                Log.v("Make me Droid", "Cascade close: activity " + this);
                AppUtils.initGlobalState(this).getConfigHolder().cascadeClose(this);
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key code, Back included, is reported as handled, so no hardware key can leave this
        // screen.
        return true;
    }

}
