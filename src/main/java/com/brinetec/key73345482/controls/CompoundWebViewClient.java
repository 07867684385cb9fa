/*
 * Handles navigation, HTTP authentication and load errors for the page shown in the compound
 * WebView container. After each page finishes, injected script rewrites links that open a new
 * window so that a click comes back through shouldOverrideUrlLoading with a newtab: prefix. That
 * method then sends the URL to an external VIEW intent. Other schemes go to the container's media
 * player, to its external opener or to screen navigation, and the rest are loaded into the view.
 * Auth requests raise a dialog whose listener answers the handler. Errors replace the page with a
 * static message or a blank page, depending on the container's showErrors flag.
 */
package com.brinetec.key73345482.controls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.GlobalState;

/**
 * Custom WebViewClient implementation.
 */
public class CompoundWebViewClient extends WebViewClient {
	final MMDCompoundWebView webView;
	public ProgressDialog progressDialog = null;
	
	/**
	 * Init object
	 * 
	 * @param _webView MMDCompoundWebView object
	 * @param activity Host application
	 */
	public CompoundWebViewClient(MMDCompoundWebView _webView, Activity activity) {
		super();
		
		webView = _webView;	
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		
		System.out.println("onPageFinished: " + url);
		
        // The script runs once per finished page. For each anchor whose target is exactly _blank,
        // it sets the target to _self and prefixes the href with newtab:, so a click navigates in
        // place and is caught below instead of opening a window.
        view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.setAttribute('target','_self');link.href = 'newtab:'+link.href;}}}");
	}
	
	/**
	 * Handles URL loading. <br>
	 * <br>
	 * Supported protocol handlers:<br>
	 * <ul> 
     *   <li>newtab:  open URL with new Intent (useful for http:, https: events)</li>
     *   <li>rtsp:  open RTSP stream</li>
     *   <li>market:  open URL externally</li>
     *   <li>mailto:  open URL externally</li>
     *   <li>about:  stub</li>
     *   <li>showscreen:  redirect to specified compound</li>
     * </ul>
     * <br>
     * All other events passed directly to the WebView. The WebView can process these themself (http:, https:, file: ...)
     * 
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		System.out.println("shouldOverrideUrlLoading " + url);
		
		// The checks run in order and the first matching prefix wins. Returning true tells WebView
		// the URL is handled here and must not be loaded.
		if (url.startsWith("newtab:")) {
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		// Drops the 7 characters of the newtab: prefix added by the injected script, leaving
    		// the link's own URL for the VIEW intent.
    		intent.setData(Uri.parse(url.substring(7)));
    		webView.context.startActivity(intent);
    		
    		return true;
		}
		else if (url.startsWith("rtsp:")) {
			webView.openMediaStream(url);
			
			return true;
		}
		if (url.startsWith("market:")) {
			webView.openExternalUrl(url);
			
			return true;
		}
		if (url.startsWith("mailto:")) {
			webView.openExternalUrl(url);
			
			return true;
		}
		// about: URLs are swallowed: nothing is loaded and the current page stays.
		if (url.startsWith("about:")) {
			return true;
		}
		else if (url.startsWith("showscreen:")) {
			GlobalState state = AppUtils.initGlobalState(webView.context);
			
			// For example, showscreen:Home gives the compound name Home, which is passed on as
			// state:Home.
			String compoundName = url.substring("showscreen:".length());
			
			state.getConfigHolder().navigateTo(webView.context, "state:"+compoundName, null, null, null, null);
			
			return true;
		} else 
			view.loadUrl(url);
		
		// This is reached only through the final else, after the URL has been loaded into the view
		// explicitly. That covers http:, https:, file: and any other scheme not matched above.
		return false;
	}
	
	/**
	 * Handles HTTP authorization credential requests.
	 */
	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
			String host, String realm) {
		LayoutInflater factory = LayoutInflater.from(view.getContext());
		
		// The inflated layout must contain the login and password fields that
		// CredentialsClickListener reads when OK is pressed.
		final View dialogView = factory.inflate(R.layout.error401, null);

		// One listener serves the OK button, the Cancel button and the cancel event, telling them
		// apart by the button id. This way every way of closing the dialog answers the handler.
		CredentialsClickListener credentials = new CredentialsClickListener(this, dialogView, handler);
		new AlertDialog.Builder(view.getContext())
				.setTitle(R.string.error401title)
				.setView(dialogView)
				.setPositiveButton(R.string.ok, credentials)
				.setNegativeButton(R.string.cancel, credentials).setOnCancelListener(credentials).create().show();
	}

	/**
	 * Handles errors.
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		System.out.println("onReceivedError: " + errorCode);
		
		// With showErrors on, the failed page is replaced by a localized message centred in a
		// full-size table. The message is loaded as data with no base URL into the container's
		// inner WebView.
		if (webView.showErrors) {
			String html = "";
			
			html = html + "<html>"
					+ "<head>"
					+ "<style type=\"text/css\">";

			html = html + "body {"
					+ "background-color:"
					+ "white"
					+ ";" + "font-size:" + 15 + "px;" + "color:" + "gray"
					+ ";" + "line-height:" + 25 + "px;" + "}";

			html = html + "</style>" + "</head>" + "<body>";
			html = html + "<table width='100%' height='100%'>"
					+ "<tr>" + "<td align='center'>";
			
			html = html + webView.context.getString(R.string.unabletodisplayhtmlpage);
			
			html = html + "</td>" + "</tr>" + "</table>";

			html = html + "</body>" + "</html>";
													
			webView.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		} else {
			// With showErrors off, an empty document is loaded, so the inner WebView shows a blank
			// page.
			webView.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		}
		
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
