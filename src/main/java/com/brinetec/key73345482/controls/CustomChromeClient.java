/*
 * Handles browser-level events for the compound WebView container. Load progress drives the
 * container's progress bar, and JavaScript alert and confirm become native dialogs whose listeners
 * settle the JsResult. Video full-screen requests take over the window. onShowCustomView stores
 * the root view, hides its children, adds the custom view and forces landscape full screen.
 * hideCustomView undoes those steps and clears rootView, so it acts only after a successful show,
 * and a repeated call does nothing. Each new-window request is served by a fresh WebView added to
 * the container.
 */
package com.brinetec.key73345482.controls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * A custom WebChromeClient to process JavaScript alert, confirm, provide custom full-screen view, and etc.
 */
public class CustomChromeClient extends WebChromeClient {
	final MMDCompoundWebView webView;
	protected ProgressDialog progressDialog = null;
	
	/**
	 * Set to true once a custom view is shown and back to false in hideCustomView;
	 * isCustomViewShown reports it.
	 */
	protected boolean customViewShown = false;
	/**
	 * A non-null value means full screen is active; hideCustomView uses it as its guard and clears
	 * it.
	 */
	protected ViewGroup rootView = null;
	protected View customView = null;
	/**
	 * Kept so that hideCustomView can tell WebView the custom view has been dismissed.
	 */
	protected CustomViewCallback customViewCallback;
	protected ViewGroup contentContainer = null;

	/**
	 * Init object.
	 * 
	 * @param view WebView container
	 * @param activity Host parent
	 */
	public CustomChromeClient(MMDCompoundWebView view, Activity activity) {
		super();
		
		webView = view;
	}

	@Override
	public void onProgressChanged(WebView _webView, int progress) {
		// Runs only when the container uses a progress bar. At 100 the bar is hidden, at any value
		// from 0 to 99 it is shown, and a negative value only sets the progress.
		if (webView.useProgressBar) {
			webView.progressBar.setProgress(progress);
			
			if (progress == 100) {
				webView.progressBar.setVisibility(View.GONE);
			} else if (progress >= 0) { 
				webView.progressBar.setVisibility(View.VISIBLE);
			}
		}
	}
	

	/**
	 * Handles confirmation dialog
	 * 
	 * @param message Confirmation message
	 * @param result Result handler
	 */
	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result) {
		// The same CancelClickListener is used for the Cancel button and for the cancel event.
		// Back or a tap outside the dialog therefore also resolves confirm() as false.
		CancelClickListener cancel = new CancelClickListener(this, result);
		new AlertDialog.Builder(view.getContext()).setTitle("")
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new ConfirmClickListener(this, result))
				.setNegativeButton(android.R.string.cancel, cancel).setOnCancelListener(cancel).create().show();

		// Returning true tells WebView that the dialog is handled here and that a listener will
		// settle the result.
		return true;
	}

	/**
	 * Handles alert dialog
	 * 
	 * @param message Alert message
	 * @param result Result handler
	 */
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		// setCancelable(false) leaves OK as the only way to close the dialog, so the JsResult is
		// always confirmed and the page's alert() call can return.
		new AlertDialog.Builder(view.getContext()).setTitle("")
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new AlertClickListener(this, result)).setCancelable(false).create()
				.show();

		return true;
	}

	/** 
	 * Fetch custom view state.
	 * 
	 * @return TRUE if custom view shown, FALSE otherwise
	 */
	public boolean isCustomViewShown() {
		boolean b = customViewShown;
		
		return b;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// The callback is stored before the type check, so it is kept even when the view is not
		// shown.
		customViewCallback = callback;
		
		// Only a FrameLayout is taken full screen. For any other view, the layout, orientation and
		// flags stay unchanged.
		if (view instanceof FrameLayout) {
			customView = view;
			
			Activity activity = (Activity)webView.getContext();
	        
	        // This is the top of the view hierarchy that holds the container, so the custom view
	        // covers the whole window content.
	        rootView = (ViewGroup)webView.getRootView();
    		
           // Hides each existing child so that only the custom view added next is visible.
           for (int i = 0; i < rootView.getChildCount(); i ++) {
       		   View v = rootView.getChildAt(i);
       		   
       		   v.setVisibility(View.GONE);
           }
              
           rootView.addView(customView);

           // Forces landscape while the video is full screen; hideCustomView returns orientation
           // to SCREEN_ORIENTATION_USER.
           activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
              
           WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
           // FLAG_FULLSCREEN is ORed into the current flags, keeping the other flags;
           // hideCustomView clears it with AND NOT.
           attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
           activity.getWindow().setAttributes(attrs);
           
           customViewShown = true;
		}
	}
	
	
	@Override
	public void onHideCustomView() {
		System.out.println("onHideCustomView");
		hideCustomView();
	}
	
	/**
	 * Exit from fullscreen mode.
	 */
	@SuppressLint("NewApi")
	public void hideCustomView() {
		System.out.println("hideCustomView");
		// Without a shown custom view, this is a no-op, so an extra onHideCustomView call is
		// harmless.
		if (rootView != null) {
			Activity activity = (Activity)webView.getContext();
			
			rootView.removeView(customView);
			
			// After the custom view is removed, every remaining child of the root is made visible.
			for (int i = 0; i < rootView.getChildCount(); i ++) {
	       		   View v = rootView.getChildAt(i);
	       		   
	       		   v.setVisibility(View.VISIBLE);
	           }
			
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
			WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
            
			// Cleared before the callback runs, so a repeated call ends at the guard above.
			rootView = null;
			
			customViewShown = false;
			
			// Notifies WebView last, after the layout, orientation and window flags are already
			// restored.
			customViewCallback.onCustomViewHidden();
		 }
	}
	
	/**
	 * Create a temporary one-off WebView.
	 * 
	 */
    @Override
	public boolean onCreateWindow(
            WebView view,
            boolean dialog,
            boolean userGesture,
            Message resultMsg) {
            // don't use current WebViews, create a new one every time
        System.out.println("onCreateWindow");
            // A new WebView is made on every request and added as a child of the container. Its
            // transport hands it to the requesting WebView. sendToTarget completes the request,
            // and returning true reports that a window was created.
            WebView subWebView = new WebView(webView.getContext());
            
            webView.addView(subWebView);
            
            WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
            
            transport.setWebView(subWebView);
            
            resultMsg.sendToTarget();
            return true;
    }
}
