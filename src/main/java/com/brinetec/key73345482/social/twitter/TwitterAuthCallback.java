/*
 * Receives the outcome of the authorization redirect: the token and verifier on approval, or a
 * denial.
 */
package com.brinetec.key73345482.social.twitter;

public interface TwitterAuthCallback {
	public void onAuthorized(String oauthToken, String oauthVerifier);
	public void onDenied();
}
