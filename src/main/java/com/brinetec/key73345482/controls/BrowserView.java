package com.brinetec.key73345482.controls;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.PressTarget;
import com.brinetec.key73345482.model.TouchDispatcher;

/**
 * WebView used to display web controls.
 */
public class BrowserView extends WebView implements PressTarget {
	/** The corresponding control on the layout editor */
	protected Control control = null;
	/** Base URL of the last data loaded with loadDataWithBaseURL */
	String baseUrl = null;
	/** If URL is not available, we save the HTML data */
	String lastData = null;
	/** If URL is not available, we save the MIME type */ 
	String mimeType = null;
	/** If URL is not available, we save the data encoding */
	String encoding = null;
	/** If the last operation loaded data rather than a URL */
	boolean hasLocalData = false;
	/** Initial coordinates for checking scrolling */
	protected float startX, startY;
	/** If a scroll contains vertical movement */
	protected boolean scrolledVertically;
	/** If a scroll contains horizontal movement */
	protected boolean scrolledHorizontally;

	/**
	 * Constructor for a new browser view
	 * 
	 * @param context Context to associate with this browser view
	 */
	public BrowserView(Context context) {
		super(context);
	}

	/**
	 * Set the control that should be used for resizing and positioning the view container.
	 * 
	 * @param c Control edited by the layout editor
	 */
	public void setControl(Control c) {
		control = c;
	}

	@Override
	public boolean canGoBack() {
		// The WebView considers data loaded from memory with loadData or loadDataWithBaseURL
		// as a new entry in its back/forward list.  That prevents the user from navigating to previous
		// pages within the same WebView or from returning to external pages by pressing the back button,
		// so we intercept history entries with URL "about:blank" and handle them in a special way.
		
		boolean ret = true;
		
		WebBackForwardList mWebBackForwardList = copyBackForwardList();
		WebHistoryItem histItem = null;
		// Index current - 1 is the entry a back step would reach. At the first entry there is no
		// such item, and that case is taken by the null branch below.
		histItem =  mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() -1);
		
		WebHistoryItem mWebHistoryItem = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex());

		if (histItem == null) {
			System.out.println("No history");
			ret = false; // no history - careful null pointer exception
		} else if (mWebHistoryItem.getUrl().equals("about:blank")) {
			System.out.println("No history");
			ret = false; // no history - careful null pointer exception
		} else {
			System.out.println("mWebBackForwardList size=" + mWebBackForwardList.getSize());
			System.out.println("histItem.getUrl()=" + histItem.getUrl());
			if (histItem.getUrl().equals("about:blank")) {
				// A step back onto "about:blank" is offered only when data has been saved and a
				// URL has been loaded since. goBack then reloads that data instead of moving in
				// history.
				if (lastData != null && !hasLocalData) {
					System.out.println("Can go back to local data");
				} else {
					System.out.println("Cannot go back");
					ret = false;
				}
			} else {
				System.out.println("Can go back to real URL");
			}
		}
		return ret;
	}

	/**
	 * Replaces protocol-relative URLs, such as "//ajax.googleapis.com/ajax/libs/jquery/",
	 * with http URLs.
	 * 
	 * @param data Original data
	 * @return Replaced data
	 */
	private String fixProtocolRelativeLinks(String data) {
		data = data.replace("\"//", "\"" + "http://");
		data = data.replace("'//", "'" + "http://");
		return data;
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		// Only non-null data is remembered for goBack. The historyUrl is not stored, and the
		// reload passes null for it.
		if (data != null) {
			data = fixProtocolRelativeLinks(data);
			this.baseUrl = baseUrl;
			this.lastData = data;
			this.mimeType = mimeType;
			this.encoding = encoding;
			hasLocalData = true;
		}
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	@Override
	public void loadData(String data, String mimeType, String encoding) {
		// This data is not saved, so goBack cannot restore it. It still sets hasLocalData, which
		// blocks the step back onto "about:blank".
		data = fixProtocolRelativeLinks(data);
		hasLocalData = true;
		super.loadData(data, mimeType, encoding);
	}
	
	@Override
	public void loadUrl(String url) {
		// Clearing the flag is what later lets goBack bring back the data saved by
		// loadDataWithBaseURL.
		hasLocalData = false;
		super.loadUrl(url);
	}

	@Override
	public void goBack() {
		// The WebView considers data loaded from memory with loadData or loadDataWithBaseURL
		// as a new entry in its back/forward list.  That prevents the user from navigating to previous
		// pages within the same WebView or from returning to external pages by pressing the back button
		// so we intercept history entries with URL "about:blank" and handle them in special way
		
		WebBackForwardList mWebBackForwardList = copyBackForwardList();
		WebHistoryItem histItem = null;
		histItem =  mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() -1);
		
		if (histItem == null) {
			System.out.println("No history - Can't go back");
			// no history - we don't want a null pointer exception
		} else if (histItem.getUrl().equals("about:blank")) {
			if (lastData != null && !hasLocalData) {
				System.out.println("Going back to local data");
				// This goes through the override above, so hasLocalData becomes true again and the
				// link rewrite is repeated.
				loadDataWithBaseURL(baseUrl, lastData, mimeType, encoding, null);
			} else {
				System.out.println("Cannot go back");
			}
		} else {
			System.out.println("Going back normally");
			super.goBack();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean res = false;
		
	    // Each gesture starts by registering with TouchDispatcher and resetting the start point
	    // and both scroll flags.
	    if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    	TouchDispatcher.registerTarget(this);
	    	startX = event.getX();
	        startY = event.getY();
			scrolledVertically = false;
			scrolledHorizontally = false;
	    }
	    if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Moves within 30 px of the start on both axes never reach the WebView. The vertical
			// check comes first, so a 40 px by 40 px move counts as vertical. The result then
			// reports whether the last scroll changed that axis.
			if (Math.abs(event.getY() - startY) > 30) {
				super.onTouchEvent(event);
				res = scrolledVertically;
			} else if(Math.abs(event.getX() - startX) > 30) {
				super.onTouchEvent(event);
				res = scrolledHorizontally;
			}
	    } else {
	    	super.onTouchEvent(event);
	    }
	    return res;
	}
	
	@Override
	protected void onScrollChanged (int l, int t, int oldl, int oldt) {
		// The flags describe only the latest scroll step, not the whole gesture.
		if (l == oldl) {
			scrolledHorizontally = false;
		} else {
			scrolledHorizontally = true;
		}
		if (t == oldt) {
			scrolledVertically = false;
		} else {
			scrolledVertically = true;
		}
	}

	@Override
	public void setWantsToShowSomething(boolean b) {
	}
	
	@Override
	public void cancelPress() {
	}
	
	@Override
	public boolean getWantsToShowPressed() {
		return false;
	}

	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		if (control == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
	        // Size is a percentage of the screen: width 1080 with marginLeft 33 gives 1080*33/100
	        // = 356 after integer division. resolveSize then limits it by the parent spec, and
	        // both sizes are forced EXACTLY.
	        int w = resolveSize(AppUtils.getScreenWidth((Activity)getContext())*control.element.marginLeft/100, widthMeasureSpec);
	        int h = resolveSize(AppUtils.getScreenHeight((Activity)getContext())*control.element.marginTop/100, heightMeasureSpec);
	        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)); 
		}
    } 

}
