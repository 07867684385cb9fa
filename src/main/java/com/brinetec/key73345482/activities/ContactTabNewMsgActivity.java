/*
 * Shows a compose-reply screen for the contact thread named by the "stateid" extra. It shows the
 * thread's text, state icon, header and optional side images, and a public or private visibility
 * note. Subject and body are prefilled from the "title" and "message" extras, with "Re: " added to
 * the subject. A send button and a close button are wired to listeners, and sendReply starts a
 * SendMessageTask. A restart receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.brinetec.key73345482.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.model.AppData;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.ContactData;
import com.brinetec.key73345482.model.ControlsProvider;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.SlideMenuHelper;
import com.brinetec.key73345482.model.TouchDispatcher;
import com.brinetec.key73345482.model.TransitionUtil;
import com.brinetec.key73345482.model.ViewStyler;
import com.brinetec.key73345482.social.SocialShare;

public class ContactTabNewMsgActivity extends Activity implements ControlsProvider {

    protected AppData appModel;
    protected ContactData thread;
    protected int pageIndex = 0;
    ProgressDialog progressDialog;
    TabReceiver restartReceiver;
    String pendingText = "";
    GlobalState globalState;
    /**
     * May be null after inflateSlideMenu, so every lifecycle hook checks it before forwarding.
     */
    private Control controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        SocialShare.onCreate(this, savedInstanceState);

        // Must run before the findViewById calls below, since this class never calls
        // setContentView itself.
        controller = SlideMenuHelper.inflateSlideMenu(this, R.layout.contacttabnewmsg, savedInstanceState);

        globalState = AppUtils.initGlobalState(this);
        appModel = globalState.getAppData();

        String threadKey = getIntent().getStringExtra("stateid");
        // The "stateid" page must hold ContactData or the cast fails; unlike the thread screen,
        // this page is not registered as the current state.
        thread = (ContactData) appModel.loadPageByKey(this, threadKey);

        // Set header, icon and label.
        AppUtils.loadImageInto(this, thread.stateIconUrl, (ImageView) findViewById(R.id.stateicon), false);
        TextView titleText = (TextView) findViewById(R.id.statetitle);

        if (thread.headerImage.equals("")) {
            titleText.setText(thread.title);
        } else {
            ImageView headerImage = (ImageView) findViewById(R.id.headerimg);
            titleText.setVisibility(View.GONE);
            headerImage.setVisibility(View.VISIBLE);
            AppUtils.loadImageInto(this, thread.headerImage, headerImage, false);
        }

        LinearLayout headerBar = (LinearLayout) findViewById(R.id.stateheader);
        if (!thread.showHeader) {
            headerBar.setVisibility(View.GONE);
        }

        if (!thread.leftImage.equals("")) {
            ImageView leftImage = (ImageView) findViewById(R.id.leftimg);
            leftImage.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams vlp = leftImage.getLayoutParams();
            // The side icons are square, each side equal to the theme header height passed through
            // dpToPx.
            vlp.width = AppUtils.dpToPx(this, globalState.getAppData().theme.header.height);
            vlp.height = vlp.width;
            leftImage.setLayoutParams(vlp);
            AppUtils.loadImageInto(this, thread.leftImage, leftImage, false);
            if (!thread.leftAction.equals("")) {
                // Without a left or right action, the image is still shown but has no click
                // listener.
                leftImage.setOnClickListener(new FirstActionListener(this, thread));
            }
        }

        if (!thread.rightImage.equals("")) {
            ImageView rightImage = (ImageView) findViewById(R.id.rightimg);
            rightImage.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams vlp = rightImage.getLayoutParams();
            vlp.width = AppUtils.dpToPx(this, globalState.getAppData().theme.header.height);
            vlp.height = vlp.width;
            rightImage.setLayoutParams(vlp);
            AppUtils.loadImageInto(this, thread.rightImage, rightImage, false);
            if (!thread.rightAction.equals("")) {
                rightImage.setOnClickListener(new SecondActionListener(this, thread));
            }
        }

        TextView text = (TextView) findViewById(R.id.text);
        text.setText(thread.text);

        TextView visibility = (TextView) findViewById(R.id.msgvisibility);
        // Only the exact string "public" gives the public label; anything else, such as "Public"
        // or an empty string, shows private.
        if (thread.visibility.equals("public")) {
            visibility.setText(R.string.visibility_public);
        } else {
            visibility.setText(R.string.visibility_private);
        }

        // The variable is reused: it first holds the send button, wired to SendMessageListener,
        // and then the cancel button, wired to CloseListener.
        Button cancelButton = (Button) findViewById(R.id.buttonselect);
        cancelButton.setOnClickListener(new SendMessageListener(this));
        cancelButton = (Button) findViewById(R.id.buttoncancel);
        cancelButton.setOnClickListener(new CloseListener(this));

        String subjectStr = getIntent().getStringExtra("title");
        String msg = getIntent().getStringExtra("message");
        TextView subject = (TextView) findViewById(R.id.inputtitle);
        TextView body = (TextView) findViewById(R.id.input);

        // The "title" extra must be present, since its length is read directly. Example: "Hello"
        // becomes "Re: Hello", "Re: Hello" is kept as is, and "" stays empty. The check is
        // case-sensitive, so "re: Hello" becomes "Re: re: Hello".
        if (subjectStr.length() > 0 && !subjectStr.startsWith("Re: ")) {
            subjectStr = "Re: " + subjectStr;
        }

        subject.setText(subjectStr);
        body.setText(msg);

        // Apply header and bottom bar styles.
        ViewStyler.applyHeight(findViewById(R.id.stateheader), appModel.theme.header.height);
        ViewStyler.applyHeightLayout(findViewById(R.id.bottombar), appModel.theme.bottomBar.height);

        // Listen for restart broadcasts.
        restartReceiver = new TabReceiver(this);
        registerReceiver(restartReceiver, new IntentFilter("com.brinetec.Restart"));

        // Show enter animation.
        TransitionUtil.applyEnterTransition(this);
    }

    /**
     * Override to close the menu when control is returned from a launched activity
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        SlideMenuHelper.closeSlideMenu(this);
        TransitionUtil.applyExitTransition(this);

        // No request code triggers a reload here; only RESULT_FIRST_USER is acted on, by cascading
        // the close through the config holder.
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
        boolean keyEventWasHandled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed and passes null as the page, while the menu key below passes
            // the thread.
            AppUtils.initGlobalState(this).getConfigHolder().goBack(this, null);
            keyEventWasHandled = true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            keyEventWasHandled = AppUtils.initGlobalState(this).getConfigHolder().handleMenuKey(keyCode, event, this, thread);
            if (!keyEventWasHandled) {
                keyEventWasHandled = super.onKeyDown(keyCode, event);
            }
        } else {
            keyEventWasHandled = super.onKeyDown(keyCode, event);
        }

        return keyEventWasHandled;
    }

    @Override
    public void onDestroy() {
        SocialShare.onDestroy(this);
        super.onDestroy();
        Log.v("BrineTec", "ContactTabNewMsgActivity is being destroyed");
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(restartReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        SocialShare.onPause(this);
        if (controller != null) {
            controller.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SocialShare.onResume(this);
        if (controller != null) {
            controller.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (controller != null) {
            controller.start();
        }
        // The background set here is released by recycleBackground in onStop.
        ViewStyler.refreshMainBackground(findViewById(R.id.activitymainlayout));
    }

    @Override
    public void onStop() {
        if (controller != null) {
            controller.stop();
        }
        ViewStyler.recycleBackground(findViewById(R.id.activitymainlayout));
        // Requests garbage collection after the background is recycled and before the superclass
        // stop.
        Runtime.getRuntime().gc();
        super.onStop();
    }

    /**
     * This screen has no controls.
     *
     * @return Always null.
     */
    @Override
    public Control getControls() {
        return null;
    }

    /**
     * Handle detected touch events.
     *
     * @param e The motion event.
     * @return The return value.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent e) {
        final boolean dispatch = super.dispatchTouchEvent(e);
        // The framework dispatch runs first, and TouchDispatcher then decides the returned result
        // from it.
        return TouchDispatcher.dispatchTouch(dispatch, e);
    }

    public void sendReply() {
        // A new task is needed on each call, since an AsyncTask instance can only be executed
        // once.
        SendMessageTask task = new SendMessageTask(this);
        task.execute();
    }
}
