/*
 * Shows one contact thread, chosen by the "stateid" extra, as a list of TimedNote rows with header
 * images, paging, refresh, new-message and user buttons. onCreate builds the views and registers a
 * restart receiver, which onDestroy unregisters. onResume calls refresh unless the device was
 * offline at creation. refresh shows a progress dialog and starts a LoadMessagesTask. bindMessage
 * fills one list row's views from a message. A child result of RESULT_OK for request 0 also
 * reloads, and RESULT_FIRST_USER hands off to the config holder's cascade close.
 */
package com.brinetec.key73345482.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.DockBar;
import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.model.AppData;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.ContactData;
import com.brinetec.key73345482.model.ControlsProvider;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.SlideMenuHelper;
import com.brinetec.key73345482.model.TimedNote;
import com.brinetec.key73345482.model.TouchDispatcher;
import com.brinetec.key73345482.model.TransitionUtil;
import com.brinetec.key73345482.model.ViewStyler;
import com.brinetec.key73345482.social.SocialShare;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Implements ControlsProvider but reports no controls; the slide menu's Control is held separately
 * in controller.
 */
public class ContactActivity extends Activity implements ControlsProvider {

    protected AppData appModel;
    protected ContactData thread;
    /**
     * Starts at the first page, 0; nothing in this class changes it.
     */
    protected int pageIndex = 0;
    ProgressDialog progressDialog;
    ArrayList<TimedNote> messages;
    MessageListAdapter adapter;
    ContactReceiver restartReceiver;
    String pendingText = "";
    int selectedIndex = 0;

    /**
     * Comes from inflateSlideMenu and may be null, so each lifecycle hook checks it before
     * forwarding start, resume, pause or stop.
     */
    private Control controller;
    /**
     * Flag indicating if offline.
     */
    private boolean offline = false;

    final int startFlag = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        SocialShare.onCreate(this, savedInstanceState);

        // Must run before the findViewById calls below, since this class has no setContentView
        // call of its own and those lookups need the contact layout in place.
        controller = SlideMenuHelper.inflateSlideMenu(this, R.layout.contact, savedInstanceState);

        GlobalState globalState = AppUtils.initGlobalState(this);
        appModel = globalState.getAppData();

        // The extra must name a page whose data is a ContactData, or the cast fails; the page is
        // then registered as the current state.
        String threadKey = getIntent().getStringExtra("stateid");
        thread = (ContactData) appModel.loadPageByKey(this, threadKey);
        globalState.getConfigHolder().setCurrentState(this, thread);

        // Set header, icon and label.
        TextView titleText = (TextView) findViewById(R.id.statetitle);
        // An empty headerImage shows the title as text; otherwise the title view is hidden and the
        // image is loaded in its place.
        if (thread.headerImage.equals("")) {
            titleText.setText(thread.title);
        } else {
            ImageView headerImage = (ImageView) findViewById(R.id.headerimg);
            titleText.setVisibility(View.GONE);
            headerImage.setVisibility(View.VISIBLE);
            AppUtils.loadImageInto(this, thread.headerImage, headerImage, false);
        }

        if (!thread.leftImage.equals("")) {
            ImageView leftImage = (ImageView) findViewById(R.id.leftimg);
            leftImage.setVisibility(View.VISIBLE);
            // The width is the theme's header height passed through dpToPx, and the height copies
            // the width, so the icon is square and as tall as the header.
            ViewGroup.LayoutParams vlp = leftImage.getLayoutParams();
            vlp.width = AppUtils.dpToPx(this, globalState.getAppData().theme.header.height);
            vlp.height = vlp.width;
            leftImage.setLayoutParams(vlp);
            AppUtils.loadImageInto(this, thread.leftImage, leftImage, false);
            // The image stays visible even with an empty leftAction, but it then gets no click
            // listener and does nothing when tapped.
            if (!thread.leftAction.equals("")) {
                leftImage.setOnClickListener(new ContactClickListener(this, globalState, thread));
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
                // The right image gets ContactSendClickListener, not the listener used for the
                // left image.
                rightImage.setOnClickListener(new ContactSendClickListener(this, globalState, thread));
            }
        }


        // Warn when there is no connection.
        if (!AppUtils.isNetworkAvailable(this)) {
            // Setting this before the dialog shows means the first onResume, which follows
            // onCreate, already skips the refresh.
            offline = true;
            AlertDialog alertDialog;
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(R.string.conn_warning);
            alertDialog.setMessage(getString(R.string.no_conn_msg_cannot_be_sent));
            alertDialog.setButton("OK", new ContactDialogDismissListener(this));
            alertDialog.show();
        }

        // Create list.
        messages = new ArrayList<TimedNote>();
        adapter = new MessageListAdapter(this, getBaseContext(), R.layout.text, messages);

        // Add the toolbar and hide bars that are switched off.
        LinearLayout headerBar = (LinearLayout) findViewById(R.id.stateheader);
        DockBar toolbar = new DockBar(this, thread);
        LinearLayout bottomBar = (LinearLayout) findViewById(R.id.bottombar);
        // The dock bar goes inside the bottom bar, so hiding the bottom bar just below hides the
        // toolbar with it.
        bottomBar.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        if (!thread.showHeader) {
            headerBar.setVisibility(View.GONE);
        }
        if (!thread.showBottomBar) {
            bottomBar.setVisibility(View.GONE);
        }

        ListView postsListView = (ListView) findViewById(R.id.list);
        postsListView.setAdapter(adapter);
        postsListView.setOnItemClickListener(new ContactItemClickListener(this));

        // Initialize buttons.
        ImageView button;

        // The five header buttons each get a listener that is handed this activity.
        button = (ImageView) findViewById(R.id.buttonprev);
        button.setOnClickListener(new PreviousPageListener2(this));

        button = (ImageView) findViewById(R.id.buttonnext);
        button.setOnClickListener(new NextPageListener2(this));

        button = (ImageView) findViewById(R.id.buttonrefresh);
        button.setOnClickListener(new RefreshListener(this));

        button = (ImageView) findViewById(R.id.buttonaddx);
        button.setOnClickListener(new NewMessageListener(this));

        button = (ImageView) findViewById(R.id.buttonuser);
        button.setOnClickListener(new UserConfigListener(this));

        // Apply header and bottom bar styles.
        ViewStyler.applyHeight(findViewById(R.id.stateheader), appModel.theme.header.height);
        ViewStyler.applyHeightLayout(findViewById(R.id.bottombar), appModel.theme.bottomBar.height);

        // Listen for restart broadcasts.
        restartReceiver = new ContactReceiver(this);
        // Every registration here needs the matching unregisterReceiver in onDestroy; otherwise
        // the receiver stays bound after the activity is gone.
        registerReceiver(restartReceiver, new IntentFilter("com.brinetec.Restart"));

        // Show enter animation.
        TransitionUtil.applyEnterTransition(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        SlideMenuHelper.closeSlideMenu(this);
        TransitionUtil.applyExitTransition(this);

        // Request code 0 with RESULT_OK reloads the list. Because RESULT_OK and RESULT_FIRST_USER
        // are different codes, a single result triggers at most one of the refresh and the cascade
        // close.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                refresh();
            }
        }

        switch (resultCode) {
            case Activity.RESULT_FIRST_USER:
                Log.v("Make me Droid", "Cascade close: activity " + this);
                AppUtils.initGlobalState(this).getConfigHolder().cascadeClose(this);
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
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
        // When online, every return to the foreground reloads the messages, including the first
        // one right after onCreate.
        if (!offline) {
            refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (controller != null) {
            controller.start();
        }
        // The background set here is released again in onStop by recycleBackground, so each start
        // must pair with a stop.
        ViewStyler.refreshMainBackground(findViewById(R.id.activitymainlayout));
    }

    @Override
    public void onStop() {
        if (controller != null) {
            controller.stop();
        }
        ViewStyler.recycleBackground(findViewById(R.id.activitymainlayout));
        // Asks the VM to collect garbage right after the background is recycled, before the
        // superclass stop runs.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyEventWasHandled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always goes through the config holder with this thread and is always reported
            // as handled, so the default finish never runs.
            AppUtils.initGlobalState(this).getConfigHolder().goBack(this, thread);
            keyEventWasHandled = true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The config holder gets the menu key first; only if it declines does the framework
            // default handle it.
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

        Log.v("BrineTec", "ContactActivity is being destroyed");
        unregisterReceiver(restartReceiver);
    }

    /**
     * Handle detected touch events.
     *
     * @param e The motion event.
     * @return The return value.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent e) {
        // Views get the event first, and TouchDispatcher then decides what this method returns,
        // starting from the framework's result.
        final boolean dispatch = super.dispatchTouchEvent(e);
        return TouchDispatcher.dispatchTouch(dispatch, e);
    }

    public void refresh() {
        // The dialog has no title, is indeterminate and can be cancelled; it is stored in the
        // field so it stays reachable after this method returns.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.getting_thread_info), true, true);

        // Load the messages.
        fetchMessages();
    }

    /**
     * A null message leaves the row's views as they were.
     */
    public void bindMessage(View view, TimedNote message) {
        if (message != null) {
            TextView textView;

            textView = (TextView) view.findViewById(R.id.listitemtitle);
            // Either branch writes the title view, so it is always set, even when the title is
            // empty.
            if (!message.title.equals("")) {
                textView.setText(message.title);
            } else {
                textView.setText("");
            }

            textView = (TextView) view.findViewById(R.id.listitemtext);
            // The author field is parsed as HTML and shown as the row's main text.
            textView.setText(Html.fromHtml(message.author));

            textView = (TextView) view.findViewById(R.id.listitemfrom);

            ImageView profilePic = (ImageView) view.findViewById(R.id.profilepic);
            // An empty source marks a manager message, which gets the manager label and admin
            // picture, and its body is not shown. Otherwise the body is used as the sender name,
            // or "anonymous" when empty.
            if (message.source.equals("")) {
                textView.setText(R.string.manager);
                profilePic.setImageResource(R.drawable.profilepicadmin);
            } else {
                if (message.body.equals("")) {
                    textView.setText(R.string.anonymous);
                } else {
                    textView.setText(message.body);
                }
                // Priorities 5, 4, 3 and 2 pick the matching picture; any other value, including
                // 1, 0, negatives or above 5, falls back to profilepic1.
                switch (message.priority) {
                    case 5:
                        profilePic.setImageResource(R.drawable.profilepic5);
                        break;
                    case 4:
                        profilePic.setImageResource(R.drawable.profilepic4);
                        break;
                    case 3:
                        profilePic.setImageResource(R.drawable.profilepic3);
                        break;
                    case 2:
                        profilePic.setImageResource(R.drawable.profilepic2);
                        break;
                    default:
                        profilePic.setImageResource(R.drawable.profilepic1);
                        break;
                }
            }

            // Set date.
            TextView month = (TextView) view.findViewById(R.id.listitemmonth);
            TextView day = (TextView) view.findViewById(R.id.listitemday);
            TextView time = (TextView) view.findViewById(R.id.listitemtime);

            if (message.date != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(message.date);

                // offset is the zone's whole offset at message.date: its raw offset plus its DST
                // amount when DST applies then. For example, raw +1 h and DST 1 h give 2 h in
                // summer and 1 h in winter, so the time shown is the server's (UTC) in any zone.
                TimeZone tz = Calendar.getInstance().getTimeZone();
                final int off1 = tz.getRawOffset();
                final int off2 = tz.inDaylightTime(message.date) ? tz.getDSTSavings() : 0;
                int offset = off1 + off2;
                // Integer division truncates toward zero, so the sign carries into both parts. At
                // +5:30 (19800000 ms), offsetHrs is 5 and offsetMins is 30. At -3:30 (-12600000
                // ms), they are -3 and -30, and the subtraction below then adds 3 h 30 min.
                final int offsetHrs = offset / 1000 / 60 / 60;
                final int offsetMins = offset / 1000 / 60 % 60;

                // Hours and minutes are subtracted separately, and Calendar rolls the day, month
                // or year when this crosses midnight.
                cal.add(Calendar.HOUR_OF_DAY, -offsetHrs);
                cal.add(Calendar.MINUTE, -offsetMins);

                DateFormatSymbols dfs = new DateFormatSymbols();

                // Calendar.MONTH is 0-based, matching the getMonths array. Names longer than three
                // letters are cut, so "September" becomes "Sep" and "May" stays as it is.
                String monthName = dfs.getMonths()[cal.get(Calendar.MONTH)];
                if (monthName.length() > 3) {
                    monthName = monthName.substring(0, 3);
                }
                month.setText(monthName);

                day.setText("" + cal.get(Calendar.DAY_OF_MONTH));

                // The two-digit pattern pads single digits, so 7:05 shows as "07:05".
                NumberFormat format = new DecimalFormat("00");
                time.setText(format.format(cal.get(Calendar.HOUR_OF_DAY)) + ":"
                        + format.format(cal.get(Calendar.MINUTE)));
            } else {
                // Display blank.
                month.setText("");
                day.setText("");
                time.setText("");
            }
        }
    }

    public void fetchMessages() {
        // A new task is made on each call, because an AsyncTask instance can only be executed
        // once.
        LoadMessagesTask task = new LoadMessagesTask(this);
        task.execute();
    }
}
