/*
 * Shows a web view whose content comes from a ButtonControl model: either inline HTML from its
 * text or a page from its action URL. Data source placeholders are resolved in both cases. On
 * recreation, the web view restores its saved state from the bundle instead of loading again.
 * handleBack consumes the back press while the page can go back.
 */
package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import com.brinetec.key73345482.controls.MMDCompoundWebView;
import com.brinetec.key73345482.model.ButtonControl;
import com.brinetec.key73345482.model.DataSourceBaseObject;
import com.brinetec.key73345482.model.DataSourceManager;
import com.brinetec.key73345482.model.SlideMenuHelper;

public class WebControl extends Control {
	protected String html = "";
	MMDCompoundWebView webView = null;
	
	public WebControl(Context context, com.brinetec.key73345482.model.Control model) {
		super(context, model);
	}

	@Override
	public void createView(ViewGroup root, Bundle savedInstanceState) {
		rootView = new MMDCompoundWebView(context);
		
		webView = (MMDCompoundWebView) rootView;
		// The cast requires the control model to be a ButtonControl.
		ButtonControl model = (ButtonControl) controlModel;
		webView.setControl(this);
		
		webView.setUseZoom(false);
		webView.getWebView().setBackgroundColor(Color.TRANSPARENT);
		
		webView.setBackgroundStyle(controlModel.backgroundColor, controlModel.borderWidth);
		webView.setBorderStyle(controlModel.borderColor, controlModel.paddingTop);
		
		DataSourceBaseObject bao = DataSourceManager.findDataSource(this);
		if (savedInstanceState == null) {
			if (model.action.equals("") || model.action.equals("http://")) {
				String html = model.text;
				if (bao != null) html = bao.resolveTemplate(context, html);
				webView.getWebView().loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
			} else {
				String url = model.action;
				if (bao != null) url = bao.resolveTemplate(context, url);
				webView.getWebView().loadUrl(url);							
			}										
		} else {
			// Restoring skips the initial load, so templates are not resolved again on recreation.
			webView.getWebView().restoreState(savedInstanceState);
		}
		
		SlideMenuHelper.setPaddingDp(rootView, controlModel.margins.left, controlModel.margins.top, controlModel.margins.right, controlModel.margins.bottom);
	}

	@Override
	public boolean handleBack() {
		// Returns true only when the page had history to go back to; before createView, webView is
		// null and false is returned.
		if (webView != null && webView.canGoBack()) {
				webView.goBack();
				return true;
		}
		return false;		
	}

	@Override
	public void saveState(Bundle outState) {
		if (webView != null && webView.getWebView() != null) {
			// The state written here is what createView restores when savedInstanceState is not null.
			webView.getWebView().saveState(outState);
		}
	}
	
	@Override
	public void restoreState(Bundle savedInstanceState) {
		//NOOP
	}
}
