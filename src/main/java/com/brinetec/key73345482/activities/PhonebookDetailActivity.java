/*
 * Shows one contact's details on a screen configured by a DetailState2 page, loaded by the
 * intent's "stateid" extra. onCreate builds everything. It takes the contact from the saved bundle
 * or from global state, applies the page's header, side images and bottom dock, and fills or
 * collapses each contact row depending on whether that field is empty. The control returned when
 * the slide menu is inflated receives start, resume, pause and stop from the matching lifecycle
 * methods, each guarded against null. A receiver for the restart broadcast is registered in
 * onCreate and released in onDestroy, and the contact is written to the bundle so a recreated
 * instance shows the same person.
 */
package com.brinetec.key73345482.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.DockBar;
import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.model.AppData;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.Contact;
import com.brinetec.key73345482.model.ControlsProvider;
import com.brinetec.key73345482.model.DetailState2;
import com.brinetec.key73345482.model.SlideMenuHelper;
import com.brinetec.key73345482.model.TouchDispatcher;
import com.brinetec.key73345482.model.TransitionUtil;
import com.brinetec.key73345482.model.ViewStyler;
import com.brinetec.key73345482.social.SocialShare;

public class PhonebookDetailActivity extends Activity implements ControlsProvider {
	GlobalState globalState;
	protected Contact contact;
	protected AppData appModel;
	/**
	 * Page configuration loaded in onCreate. Its animated and cancellable flags decide whether the
	 * header and bottom bar are shown, and onKeyDown passes it to the menu-key handler.
	 */
	DetailState2 state;
	PhonebookDetailReceiver restartReceiver;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE );
        SocialShare.onCreate(this, savedInstanceState);

        // Controllo slide menu
        layoutController = SlideMenuHelper.inflateSlideMenu(this, R.layout.phonebookdetail, savedInstanceState);

        // Stato Globale
		globalState = AppUtils.initGlobalState(this);

        // Modello
        appModel = globalState.getAppData();

        // Configurazioni stato
		String id = getIntent().getStringExtra("stateid");
		// The cast requires the key to name a DetailState2 page; any other page type makes
		// onCreate throw ClassCastException here.
		state = (DetailState2)appModel.loadPageByKey(this, id);

		// Config
        if(savedInstanceState != null) {
        	// Restores the contact that onSaveInstanceState wrote under the same "contact" key, so
        	// a recreated activity does not read global state again.
        	contact = (Contact)savedInstanceState.getSerializable("contact");    	        	
        }
        else {
        	contact = globalState.getContact();
        }

        // The names are joined with a single space, so an empty lastName leaves a trailing space.
        // The same string is used both as the header title and in the name row.
        String fullName = contact.firstName + " " + contact.lastName;

        // title; horizontal line style; background
        LinearLayout stateHeader = (LinearLayout)this.findViewById(R.id.stateheader);

        // The dock is created in code and made to fill the bottom bar; when the page is not
        // cancellable, the whole bar, dock included, is hidden just below.
        DockBar dock = new DockBar(this, null);
        LinearLayout bottomBar = (LinearLayout)this.findViewById(R.id.bottombar);
        bottomBar.addView(dock, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        // A page with animated set to false loses the whole header strip, including the title and
        // side images set up further down.
        if(state.animated == false) {
        	stateHeader.setVisibility(View.GONE);
        }

        if(state.cancellable == false) {
        	bottomBar.setVisibility(View.GONE);
        }

        TextView stateTitle = (TextView)this.findViewById(R.id.statetitle);
        // An empty headerImage means a text title showing the contact's name; otherwise the title
        // is hidden and the header image takes its place.
        if(state.headerImage.equals("")) {
        	stateTitle.setText(fullName);
    	}
    	else {
            ImageView headerImgView = (ImageView)this.findViewById(R.id.headerimg);
        	stateTitle.setVisibility(View.GONE);
        	headerImgView.setVisibility(View.VISIBLE);
        	AppUtils.loadImageInto(this, state.headerImage, headerImgView, false);
    	}

        if(!state.leftImage.equals("")) {
            ImageView leftImgView = (ImageView)this.findViewById(R.id.leftimg);
            leftImgView.setVisibility(View.VISIBLE);
            // Each side image is made square, with width and height both equal to the theme's
            // header height converted from dp to pixels, so it matches the header strip's height.
            ViewGroup.LayoutParams params = leftImgView.getLayoutParams();
            params.width = AppUtils.dpToPx(this, globalState.getAppData().theme.header.height);
            params.height = params.width;
            leftImgView.setLayoutParams(params);
        	AppUtils.loadImageInto(this, state.leftImage, leftImgView, false);
        	// The image gets a click listener only when the page also defines a left link; without
        	// a link it is shown but does nothing when tapped.
        	if(!state.leftLink.equals("")) {
        		leftImgView.setOnClickListener(new PhonebookDetailMobileListener(this));
        	}
        }

        if(!state.rightImage.equals("")) {
            ImageView rightImgView = (ImageView)this.findViewById(R.id.rightimg);
            rightImgView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = rightImgView.getLayoutParams();
            params.width = AppUtils.dpToPx(this, globalState.getAppData().theme.header.height);
            params.height = params.width;
            rightImgView.setLayoutParams(params);
        	AppUtils.loadImageInto(this, state.rightImage, rightImgView, false);
        	if(!state.rightLink.equals("")) {
        		rightImgView.setOnClickListener(new PhonebookDetailEmailListener(this));
    		}
        }

        // With an empty picture string, the picture view is left as the layout defines it.
        if(contact.picture.length() != 0) {
            ImageView pictureView = (ImageView)this.findViewById(R.id.picture);
        	AppUtils.loadImageInto(this, contact.picture, pictureView, true);
        }

        TextView fullNameTextView = (TextView)this.findViewById(R.id.fullname);
        fullNameTextView.setText(fullName);

        TextView positionTextView = (TextView)this.findViewById(R.id.position);
        positionTextView.setText(contact.position);

        TextView companyTextView = (TextView)this.findViewById(R.id.company);
        companyTextView.setText(contact.company);

        TextView contactMobilePhoneTextView = (TextView)this.findViewById(R.id.mobilephone);
        ImageButton mobilephonepicView = (ImageButton)this.findViewById(R.id.mobilephonepic);
        // An empty row is collapsed by zeroing the icon's max height and the text's height rather
        // than changing visibility, and no listener is attached. The other phone and email rows
        // below follow the same pattern.
        if(contact.mobilePhone.length() == 0) {
    		mobilephonepicView.setMaxHeight(0);
    		contactMobilePhoneTextView.setHeight(0);
        }
        else {
        	contactMobilePhoneTextView.setText(contact.mobilePhone);
            mobilephonepicView.setOnClickListener(new PhonebookDetailCallListener(this));
        }

        TextView contactOtherPhoneTextView = (TextView)this.findViewById(R.id.otherphone);
        ImageView otherphonepicView = (ImageView)this.findViewById(R.id.otherphonepic);
        if(contact.phone.length() == 0) {
        	otherphonepicView.setMaxHeight(0);
        	contactOtherPhoneTextView.setHeight(0);
        }
        else {
        	contactOtherPhoneTextView.setText(contact.phone);
            otherphonepicView.setOnClickListener(new PhonebookDialListener(this));
        }

        TextView emailTextView = (TextView)this.findViewById(R.id.email);
        ImageButton emailpicView = (ImageButton)this.findViewById(R.id.emailpic);
        if(contact.email.length() == 0) {
        	emailpicView.setMaxHeight(0);
        	emailTextView.setHeight(0);
        }
        else {
        	emailTextView.setText(contact.email);
           	emailpicView.setOnClickListener(new PhonebookEmailListener(this));
        }

       TextView notesTextView = (TextView)this.findViewById(R.id.notes);
       ImageView notespicView = (ImageView)this.findViewById(R.id.notespic);
       // Notes have no action attached; an empty value only collapses the row.
       if(contact.notes.length() == 0) {
	       	notespicView.setMaxHeight(0);
	       	notesTextView.setHeight(0);
       }
       else {
       	notesTextView.setText(contact.notes);
       }

       ImageButton callbuttonView = (ImageButton)this.findViewById(R.id.call);
       // The call button stays active if either number exists and collapses only when both are
       // empty.
       if(contact.mobilePhone.length() == 0 && contact.phone.length() == 0) {
    	   callbuttonView.setMaxHeight(0);
       }
       else {
    	   callbuttonView.setOnClickListener(new PhonebookCallListener(this));
       }
       
       ImageButton sendsmsbuttonView = (ImageButton)this.findViewById(R.id.sms);
       // The sms button is gated on the email field, not on a phone number, and uses the same
       // listener type as the email row.
       if(contact.email.length() == 0) {
	       	sendsmsbuttonView.setMaxHeight(0);
       }
       else {
    	   sendsmsbuttonView.setOnClickListener(new PhonebookEmailListener(this));
       }

       // Header and bottom bar heights come from the app theme and are applied after all the
       // visibility changes above.
       ViewStyler.applyHeight(this.findViewById(R.id.stateheader), appModel.theme.header.height);

	   ViewStyler.applyHeightLayout(this.findViewById(R.id.bottombar), appModel.theme.bottomBar.height);

	   // Restart
	   restartReceiver = new PhonebookDetailReceiver(this);
       // Listens for the "com.brinetec.Restart" broadcast. The receiver is unregistered in
       // onDestroy, so the two calls must stay paired.
       registerReceiver(restartReceiver, new IntentFilter("com.brinetec.Restart"));

       TransitionUtil.applyEnterTransition(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super runs first so the view hierarchy handles the touch; TouchDispatcher then receives
        // that result with the event, and its answer is what the activity returns.
        boolean firstRes = super.dispatchTouchEvent(ev);
        return TouchDispatcher.dispatchTouch(firstRes, ev);
    }    

    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
    	// The slide menu is closed and the exit transition applied for every result, before the
    	// result code is inspected.
    	SlideMenuHelper.closeSlideMenu(this);
    	TransitionUtil.applyExitTransition(this);
    	switch (resultCode) {
    		// Cascade close
    		case 1:
    			Log.v("Make me Droid", "Cascade close: activity " + this);
	            AppUtils.initGlobalState(this).getConfigHolder().cascadeClose(this);
	    		break;			
    	}  
    	super.onActivityResult(requestCode, resultCode, data);
    };

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean res = false;
        // Back is always consumed and routed through the config holder with no page state, instead
        // of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        GlobalState globalState = AppUtils.initGlobalState(this); 
			globalState.getConfigHolder().goBack(this, null);
			res = true;
    	}
        else if(keyCode == KeyEvent.KEYCODE_MENU) {
    		GlobalState globalState = AppUtils.initGlobalState(this); 
			// Menu is offered to the config holder with this page's state first; the default
			// handling runs only when the holder returns false.
			res = globalState.getConfigHolder().handleMenuKey(keyCode, event, this, state);
			if(res == false) {
				res = super.onKeyDown(keyCode, event);
			}
    	} 
    	else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }	

    public void onDestroy() {
        SocialShare.onDestroy(this);
        super.onDestroy();
        Log.v("BrineTec", "PhonebookDetailActivity is being destroyed");
        unregisterReceiver(restartReceiver);
    }     

    private Control layoutController;
    
    @Override
    public void onPause() {
        super.onPause();
        SocialShare.onPause(this);
        // layoutController comes from inflateSlideMenu and is checked for null before every
        // lifecycle forward.
        if(layoutController != null) {
        	layoutController.pause();
        }
    } 

    @Override
    public void onResume() {
        super.onResume();
        SocialShare.onResume(this);
        if(layoutController != null) {
        	layoutController.resume();
        }
    }

    public void onStart() {
        super.onStart();
        if(layoutController != null) {
        	layoutController.start();
        }
        // Refreshes the same main layout whose background onStop recycles, so the background is
        // restored each time the activity starts again.
        ViewStyler.refreshMainBackground(this.findViewById(R.id.activitymainlayout));
    }    

    public void onStop() {
        if(layoutController != null) {
        	layoutController.stop();
        }

		// Memory management
        ViewStyler.recycleBackground(this.findViewById(R.id.activitymainlayout));
		// Garbage collection is requested right after the background is recycled and before
		// super.onStop runs.
		Runtime.getRuntime().gc();

		super.onStop();
    }

	@Override
	public Control getControls() {
		// This page exposes no content control to ControlsProvider callers.
		return null;
	}        
    
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        System.out.println("onSaveInstanceState");
        // Only the contact is saved, because the page state is reloaded from the intent's stateid
        // when the activity is recreated.
        outState.putSerializable("contact", contact); 
    }    
}
