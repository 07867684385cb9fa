/*
 * Dialog button listener that does nothing on click, so pressing its button only closes the
 * dialog.
 */
package com.brinetec.key73345482.controls;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	final CompoundWebViewClient webViewClient;
	
	NoOpClickListener(CompoundWebViewClient _webViewClient) {
		webViewClient = _webViewClient;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
