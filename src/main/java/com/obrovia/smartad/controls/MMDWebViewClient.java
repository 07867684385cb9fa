/*
 * Owner state drives every decision here. homeUrl chooses between in-view and external navigation,
 * showErrors chooses the error page, and owner.context launches external intents. The client keeps
 * no page state of its own beyond the owner reference.
 */
package com.obrovia.smartad.controls;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Класс для обработки событий веб-представления: домашняя страница
 * загружается в нашем веб-представлении, остальные ссылки открываются
 * внешним приложением. При ошибке загрузки показывает страницу с сообщением
 * об ошибке или пустую страницу.
 */
public class MMDWebViewClient extends WebViewClient {
	
	final MMDCompoundWebView owner;
	
	public MMDWebViewClient(MMDCompoundWebView owner, Activity parent) {
		super();
		this.owner = owner;
	}
	
	public ProgressDialog progressDialog = null;
    
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        System.out.println("onPageFinished: " + url);
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        System.out.println("shouldOverrideUrlLoading " + url);
    	if (url.equals(owner.homeUrl)) {
    		view.loadUrl(url);
    	}
    	else {
    		Intent mIntent = new Intent(Intent.ACTION_VIEW);
            mIntent.setData(Uri.parse(url));
            try {
                owner.context.startActivity(mIntent);
            }
            catch (ActivityNotFoundException e) {
            }
    	}
        // Returning true for every URL stops the WebView from loading on its own. The home URL
        // loads only through the explicit loadUrl above, and a URL no app can open is silently
        // dropped.
        return true;
    }
    
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		System.out.println("onReceivedError: " + errorCode);
		
		String html = "";
		// The replacement page is loaded into owner.webView with no base URL; with showErrors off,
		// an empty document clears the failed page.
		if (owner.showErrors) {
			html += "<html><head><style type=\"text/css\">";
			html += "body {background-color:white;font-size:15px;color:gray;line-height:25px;}";
			html += "</style></head><body>";
			html += "<table width='100%' height='100%'><tr><td align='center'>";
			html += "Page not found";
			html += "</td></tr></table>";
			html += "</body></html>";
			owner.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}
		else {
			owner.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		}
		
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
