/*
 * Shows a video by loading its URL in a compound web view. createView either resolves the model
 * path against any data source and loads it, or restores the web view from a saved bundle;
 * saveState writes into that same bundle. A back press first goes back in the web view's history,
 * and release destroys the web view. onPause, onHide and onResume call the web view's onPause or
 * onResume by reflection.
 */
package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.MMDCompoundWebView;
import com.brinetec.key73345482.model.DataSourceBaseObject;
import com.brinetec.key73345482.model.DataSourceManager;
import com.brinetec.key73345482.model.SlideMenuHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VideoControl extends Control {
	
	MMDCompoundWebView webView = null;
	/**
	 * Holds the URL loaded by createView; it stays empty when the view is restored from a bundle.
	 */
	String videoUrl = "";

	public VideoControl(Context context, com.brinetec.key73345482.model.Control model) {
		super(context, model);
	}

	@Override
	public void createView(ViewGroup parent, Bundle savedInstanceState) {
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.ctvideo, parent, false);
		webView = (MMDCompoundWebView)view;
		
		com.brinetec.key73345482.model.VideoControl vm = (com.brinetec.key73345482.model.VideoControl)model;
		webView.setControl(this);
		webView.setUseZoom(false);
		// A background colour of 0 is fully transparent, so the compound view's own background
		// style shows through.
		webView.getWebView().setBackgroundColor(0);
		webView.setBackgroundStyle(model.backgroundColor, model.borderWidth);
		webView.setBorderStyle(model.borderColor, model.paddingTop);

		webView.setShowErrors(false);
		
		// A null bundle means a fresh start, so the URL is resolved and loaded. Otherwise the web
		// view restores its own state and no URL is loaded here.
		if (savedInstanceState == null) {
			
			DataSourceBaseObject dataSource = DataSourceManager.findDataSource(this);
			if (dataSource != null) {
				videoUrl = dataSource.resolveTemplate(context, vm.path);
			} else {
				videoUrl = vm.path;
			}
			webView.getWebView().loadUrl(videoUrl);
			System.out.println("videoURL = " + videoUrl);
		} else {
			webView.getWebView().restoreState(savedInstanceState);			
		}
		
		SlideMenuHelper.setPaddingDp(view, model.margins.left, model.margins.top, model.margins.right, model.margins.bottom);
	
	}
	
	@Override
	public void release() {
		// Destroys only the inner web view, which can't be used afterwards, so this must be the
		// control's last call.
		Log.v("BrineTec", "Destroying video control");
		if (webView != null && webView.getWebView() != null)
			webView.getWebView().destroy();
	}


	@Override
	public boolean handleBack() {
		// Returns true only when the web view had history to go back in; otherwise the caller
		// handles the back press.
		boolean ok = false;
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			ok = true;
		}
		return ok;
	}

	@Override
	public void saveState(Bundle savedInstanceState) {
		if (webView != null) {
			// Writes into the same bundle that createView later restores from.
			webView.getWebView().saveState(savedInstanceState);
		}
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
		// not used here as it is done during inflation.
	}

    @Override
    public void onPause() {
        // The local variable holds the WebView class and hides the field, so the field is reached
        // as this.webView. The method is looked up by name and invoked on the inner web view.
        // Every reflection failure is ignored, so pausing is best effort.
        Class webView = null;
        try {
            webView = Class.forName("android.webkit.WebView");
            Method method =
                    webView.getMethod("onPause", (Class[]) null);
               method.invoke(this.webView.getWebView(), (Object[]) null);
        } catch(ClassNotFoundException cnfe) {
        	// ignore
        	
        } catch(NoSuchMethodException nsme) {
        	// ignore
        	
        } catch(InvocationTargetException ite) {
        	// ignore
        	
        } catch (IllegalAccessException iae) {
        	// ignore
        	
        }
    }

    @Override
    public void onHide() {
        // Pauses the WebView by reflection, as onPause does.
        Class webView = null;
        try {
            webView = Class.forName("android.webkit.WebView");
            Method method =
                    webView.getMethod("onPause", (Class[]) null);
               method.invoke(this.webView.getWebView(), (Object[]) null);
        } catch(ClassNotFoundException cnfe) {
        	// ignore
        	
        } catch(NoSuchMethodException nsme) {
        	// ignore
        	
        } catch(InvocationTargetException ite) {
        	// ignore
        	
        } catch (IllegalAccessException iae) {
        	// ignore
        	
        }
    }

    @Override
    public void onResume() {
        // Uses the same reflective lookup as onPause, but for onResume, and pairs with the pause
        // done in onPause or onHide; reflection failures are ignored here too.
        Class webView = null;
        try {
            webView = Class.forName("android.webkit.WebView");
            Method method =
                    webView.getMethod("onResume", (Class[]) null);
               method.invoke(this.webView.getWebView(), (Object[]) null);
        } catch(ClassNotFoundException cnfe) {
        	// ignore
        } catch(NoSuchMethodException nsme) {
        	// ignore
        } catch(InvocationTargetException ite) {
        	// ignore
        } catch (IllegalAccessException iae) {
        	// ignore
        }
    }

}
