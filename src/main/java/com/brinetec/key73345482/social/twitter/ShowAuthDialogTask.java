/*
 * Posted to the UI thread by RequestTokenTask to open the authorization dialog for the given URL.
 */
package com.brinetec.key73345482.social.twitter;

class ShowAuthDialogTask implements Runnable {
	final RequestTokenTask task;
	final String authUrl;
	ShowAuthDialogTask(RequestTokenTask task, String authUrl) {
		this.task = task;
		this.authUrl = authUrl;
	}
	public void run() {
		this.task.activity.showAuthorizationDialog(this.authUrl);
	}
}
