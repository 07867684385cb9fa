package com.brinetec.key73345482.controls;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

import com.brinetec.key73345482.R;

/**
 * Buttons of the HTTP auth dialog. OK passes the typed login and password to the handler; Cancel,
 * Back or an outside tap cancels the request.
 */
class CredentialsClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	final CompoundWebViewClient webViewClient;
	final View dialogView;
	final HttpAuthHandler authHandler;
	
	CredentialsClickListener(CompoundWebViewClient _webViewClient, View _dialogView, HttpAuthHandler _authHandler) {
		webViewClient = _webViewClient;
		dialogView = _dialogView;
		authHandler = _authHandler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			onCancel(dialog);
			return;
		}
		final EditText loginText = (EditText) dialogView.findViewById(R.id.login);
		final EditText passwordText = (EditText) dialogView.findViewById(R.id.password);

		// Entered text goes through as typed, empty strings included.
		authHandler.proceed(loginText.getText().toString(), passwordText.getText().toString());
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		authHandler.cancel();
	}
}
