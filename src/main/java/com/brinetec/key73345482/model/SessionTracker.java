/*
 * Process-wide record of the session's app state: start stores it, and endSession clears its
 * interstitialShown flag and forgets it, so a later session can show its interstitial again.
 */
package com.brinetec.key73345482.model;

/**
 * The app's session, which lasts until the cascade close that leaves the app. The interstitial is
 * shown at most once in a session.
 */
public class SessionTracker {

	/**
	 * The app state of the running session, once an interstitial was shown in it
	 */
	private static GlobalState session = null;

	static void start(GlobalState state) {
		session = state;
	}

	/**
	 * Ends the session: the next one may show its interstitial again.
	 */
	public static void endSession() {
		// Calling endSession without a start, or twice, does nothing.
		if (session != null) {
			session.interstitialShown = false;
			session = null;
		}
	}
}
