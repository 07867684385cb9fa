/*
 * OK button of a JavaScript alert dialog. Confirming the stored JsResult lets the page's pending
 * alert() call return.
 */
package com.brinetec.key73345482.controls;

import android.content.DialogInterface;
import android.webkit.JsResult;

class AlertClickListener implements DialogInterface.OnClickListener {
	final CustomChromeClient chromeClient;
	final JsResult result;
	
	AlertClickListener(CustomChromeClient _chromeClient, JsResult _result) {
		chromeClient = _chromeClient;
		result = _result;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
