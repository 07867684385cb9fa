package com.brinetec.key73345482.controls;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Negative button of a JavaScript confirm, and its dismissal with Back or an outside tap, so
 * confirm() in the page returns false.
 */
class CancelClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	final CustomChromeClient chromeClient;
	final JsResult result;
	
	CancelClickListener(CustomChromeClient _chromeClient, JsResult _result) {
		chromeClient = _chromeClient;
		result = _result;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		result.cancel();
	}
}
