package com.sdk.core;

/**
 * Stand-in for a third-party SDK that the app starts with its key; the SDK itself is not to be
 * had, so starting it does nothing.
 */
public class SdkClient {

	public static void init(String key) {
	}
}
