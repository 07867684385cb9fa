/*
 * Watches page loads in the authorization WebView and turns the redirect to the callback URL into
 * a callback. A non-empty denied parameter leads to onDenied; otherwise onAuthorized receives the
 * token and verifier. Other URLs start loading normally.
 */
package com.brinetec.key73345482.social.twitter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AuthRedirectWebViewClient extends WebViewClient {
	
	private TwitterAuthCallback callback = null;
	
	public AuthRedirectWebViewClient(Context context) {
		super();
	}

	public void setCallback(TwitterAuthCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Intercept the OAuth callback redirect
		if (url.trim()
				.toLowerCase()
				.startsWith(
						"twittercb://www.anything.com".toLowerCase())) {
			Uri uri = Uri.parse(url);

			String denied = uri.getQueryParameter("denied");
			
			// A missing or empty denied value counts as approval; the token and verifier are null
			// if absent from the URL.
			if (denied == null || denied.equals("")) {
				String oauth_token = uri
						.getQueryParameter("oauth_token");
				String oauth_verifier = uri
						.getQueryParameter("oauth_verifier");
				
				// With no callback set, the redirect produces no action.
				if(callback != null) {
					callback.onAuthorized(oauth_token, oauth_verifier);
				}
			}
			else {
				// Denied
				if(callback != null) {
					callback.onDenied();
				}
			}
		} else {
			super.onPageStarted(view, url, favicon);
		}
	}
}
