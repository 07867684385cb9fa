/*
 * Hosts a page whose whole content is a control built from the TemplateState loaded by the
 * intent's "stateid" extra. onCreate creates that control, gives it a data source from the saved
 * bundle or from global state, builds its view and wraps it with the slide menu, then registers
 * the page as current with the config holder. Lifecycle calls are forwarded to the content control
 * and, when present, to the slide-menu control; Back and state saving and restoring go to the
 * content control. A page without content is finished at once, and onDestroy then skips control
 * teardown and receiver unregistration.
 */
package com.brinetec.key73345482.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.model.AppData;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.ControlsProvider;
import com.brinetec.key73345482.model.DataSourceBaseObject;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.SessionTracker;
import com.brinetec.key73345482.model.SlideMenuHelper;
import com.brinetec.key73345482.model.TemplateState;
import com.brinetec.key73345482.model.TouchDispatcher;
import com.brinetec.key73345482.model.TransitionUtil;
import com.brinetec.key73345482.model.ViewStyler;
import com.brinetec.key73345482.social.SocialShare;

/**
 * Page whose content comes entirely from stateModel.content. Lifecycle, state saving and Back
 * are forwarded to that control.
 */
public class PushNewsActivity extends Activity implements ControlsProvider {

	GlobalState globalState;

	protected AppData appModel;
	protected TemplateState stateModel;

	PushNewsReceiver restartReceiver;

	/**
	 * Kept as a field so onSaveInstanceState can write back, under "dsobj", the same data source
	 * that onCreate handed to the control.
	 */
	DataSourceBaseObject savedData = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE );
        SocialShare.onCreate(this, savedInstanceState);

        // Stato Applicazione
		globalState = AppUtils.initGlobalState(this); 

        // Modello
        appModel = globalState.getAppData();

        // Configurazioni stato
		String id = getIntent().getStringExtra("stateid");
		stateModel = (TemplateState)appModel.loadPageByKey(this, id);

    	// Controllo principale
		if(stateModel.content == null) {
			// With no content control the activity finishes and none of the setup below runs, so
			// no receiver is registered and layoutController stays null.
			Log.e("Make me Droid", "Free layout activity: no main control found");
			finish();
		}
		else {

			layoutController = stateModel.content.createControl(this);

			// The data source must be set before createView. It comes from the "dsobj" bundle
			// entry when recreated, otherwise from global state.
			if(savedInstanceState != null) {
				// Dati
				savedData = (DataSourceBaseObject)savedInstanceState.getSerializable("dsobj");
			}
			else {
				savedData = globalState.takePendingDataSource();
			}

			layoutController.setDataSet(savedData);
			layoutController.createView(null, savedInstanceState);

        	// Controllo slide menu
        	headerController = SlideMenuHelper.installSlideMenu(this, layoutController.getView(), savedInstanceState);

        	// Inizializza stato
			globalState.getConfigHolder().setCurrentState(this, stateModel);

			ViewStyler.applyHeight(this.findViewById(R.id.stateheader), appModel.theme.header.height);

			ViewStyler.applyHeightLayout(this.findViewById(R.id.bottombar), appModel.theme.bottomBar.height);

			// Restart
			restartReceiver = new PushNewsReceiver(this);
	        registerReceiver(restartReceiver, new IntentFilter("com.brinetec.Restart"));      

			TransitionUtil.applyEnterTransition(this);
		}
    }     
    
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
    	SlideMenuHelper.closeSlideMenu(this);

    	GlobalState globalState = AppUtils.initGlobalState(this);
    	TransitionUtil.applyExitTransition(this);
    	// Every result first goes to the config holder with its request and result codes; code 1
    	// then also ends the session and closes this activity in the cascade.
    	globalState.getConfigHolder().handleActivityResult(this, requestCode, resultCode, data);
    	switch (resultCode) {
    		// Cascade close
    		case 1:
    			Log.v("Make me Droid", "Cascade close: activity " + this);
			    SessionTracker.endSession();
	            globalState.getConfigHolder().cascadeClose(this);
	    		break;			
    	}    	
    	super.onActivityResult(requestCode, resultCode, data);
    };    

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }    

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean res = false;
        // Back goes to the content control first. Only when the control returns false does the
        // config holder navigate back with this page's state, and the key then counts as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Controllo se torna indietro all'interno dell'activity (es.: web browser)
        	if(layoutController.handleBack() == false) {
				AppUtils.initGlobalState(this).getConfigHolder().goBack(this, stateModel);
				res = true;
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
        Log.v("BrineTec", "FreeLayoutActivity is being destroyed");
        // layoutController is null only when onCreate finished early, which is also the only case
        // where no receiver was registered, so both teardown steps share this check.
        if (layoutController != null) {
            layoutController.destroy();
            unregisterReceiver(restartReceiver);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean firstRes = super.dispatchTouchEvent(ev);
        return TouchDispatcher.dispatchTouch(firstRes, ev);
    }     
    
    /**
     * layoutController is the page content. headerController is whatever installSlideMenu
     * returned, and only that one is checked for null in the lifecycle methods.
     */
    private Control layoutController,
    headerController;
    
    @Override
    public void onPause() {
        super.onPause();
        SocialShare.onPause(this);
        layoutController.pause();
        if(headerController != null) {
        	headerController.pause();
        }
    } 

    @Override
    public void onResume() {
        super.onResume();
        SocialShare.onResume(this);
        layoutController.resume();
        if(headerController != null) {
        	headerController.resume();
        }
    }

    public void onStart() {
        super.onStart();
        layoutController.start();
        if(headerController != null) {
        	headerController.start();
        }
        // The background refreshed here belongs to the content control's view, the same view whose
        // background onStop recycles.
        ViewStyler.refreshMainBackground(layoutController.getView());
    }

    @Override
    public void onStop() {
        layoutController.stop();
        if(headerController != null) {
        	headerController.stop();
        }

		// Memory management
		ViewStyler.recycleBackground(layoutController.getView());
		Runtime.getRuntime().gc();

        super.onStop();
    }

	@Override
	public Control getControls() {
		// Hands the content control to ControlsProvider callers.
		return layoutController;
	}     

    public void onSaveInstanceState(Bundle outState) {
	    // The data source is saved next to the control's own state so that a recreated onCreate
	    // can pass it to setDataSet before createView.
	    outState.putSerializable("dsobj", savedData);
	    layoutController.saveState(outState);
    }
    
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    	// Restoration is delegated entirely to the content control, which already received this
    	// bundle through createView in onCreate.
    	layoutController.restoreState(savedInstanceState);
    }
}
