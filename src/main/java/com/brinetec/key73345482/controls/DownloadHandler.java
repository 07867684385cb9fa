package com.brinetec.key73345482.controls;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.DownloadListener;

import com.brinetec.key73345482.model.AppUtils;

/**
 * Download request handler.
 */
class DownloadHandler implements DownloadListener {
	final MMDCompoundWebView webView;
	
	/**
	 * Init object
	 * 
	 * @param view WebView container
	 */
    DownloadHandler(MMDCompoundWebView view) {
        webView = view;
    }

    /**
     * Handles download request. If media type, then play it. Otherwise open it with a VIEW intent.
     * 
     * @param url Resource URL
     * @param userAgent User agent
     * @param contentDisposition Disposition
     * @param mimetype MIME type
     * @param contentLength Resource content length
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    	Log.v("AppBuilder", "Download request type=" + mimetype + " URL=" + url);
    	
        // Media types are played through the container instead of going to an outside app.
        if (AppUtils.isMediaType(mimetype))
            webView.openMediaStream(url);
        else {
    		// Any other type is handed to whatever app handles VIEW on the URL.
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setData(Uri.parse(url));
    		try {
    			webView.context.startActivity(intent);
    		} catch (ActivityNotFoundException ex) {
    			ex.printStackTrace();
    		}
    	}
    }
}
