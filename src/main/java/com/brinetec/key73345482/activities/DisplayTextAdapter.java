/*
 * Feeds the items of the activity's current state to an adapter view, one full-size page per item.
 * Each page is inflated fresh from the displaytextitem layout and shows either an HTML web view or
 * an image, chosen by the item's type.
 */
package com.brinetec.key73345482.activities;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.MMDCompoundWebView;
import com.brinetec.key73345482.model.AppUtils;

import java.io.File;

public class DisplayTextAdapter extends BaseAdapter {

	final DisplayTextActivity activity;
	
	public DisplayTextAdapter(DisplayTextActivity context, Context content) {
		this.activity = context;
	}
	
	@Override
	public int getCount() {
		return activity.currentState.items.size();
	}

	@Override
	public Object getItem(int pos) {
		return activity.currentState.items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The position doubles as the id, so an id stays stable only while the item list keeps its
		// order.
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.displaytextitem, null);
        
    	// Each item fills its parent in both directions, sized with Gallery layout params.
    	v.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    	
    	MMDCompoundWebView webView = (MMDCompoundWebView)v.findViewById(R.id.webview);
    	ImageView image = (ImageView)v.findViewById(R.id.picture);
    	
    	// The web view is set up as a transparent, single-column, non-scrolling surface without
    	// progress bar or zoom, so only the text shows over the page background.
    	webView.getWebView().getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    	webView.getWebView().setHorizontalScrollBarEnabled(false);
    	webView.getWebView().setVerticalScrollBarEnabled(false);
    	webView.getWebView().setBackgroundColor(0x00000000);
    	webView.setUseProgressBar(false);
    	webView.setUseZoom(false);
    	
    	// Items typed "text" go to the web view, and every other type is treated as an image file.
    	if (activity.currentState.items.get(pos).type.equals("text")) {
    		System.out.println("setting text " + activity.currentState.items.get(pos).value);
    		image.setVisibility(View.GONE);
    		webView.setVisibility(View.VISIBLE);
            String text = activity.currentState.items.get(pos).value;
            
            // Items named "raw" hold plain text, so each newline becomes a <br/> tag to keep its
            // line break once rendered as HTML: "a\nb" loads as "a<br/>b".
            if (activity.currentState.items.get(pos).name.equals("raw")) {
            	text = text.replace("\n", "<br/>");
            }
            
	    	webView.getWebView().loadDataWithBaseURL(null, text, "text/html", "UTF8", null);	
    	} else {
    		webView.setVisibility(View.GONE);
    		image.setVisibility(View.VISIBLE);
    		System.out.println("setting image " + AppUtils.getAppDataDir() + File.separator + activity.getString(R.string.app_key) + File.separator + activity.currentState.items.get(pos).url);
    		// The image path joins the app data directory, the app_key string resource and the
    		// item's url with the platform file separator.
    		image.setImageURI(Uri.parse(AppUtils.getAppDataDir() + File.separator + activity.getString(R.string.app_key) + File.separator + activity.currentState.items.get(pos).url));
    		image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    	}
        
        return v;
	}
	
}
