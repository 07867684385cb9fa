// Stand-in for org.a.a.b.c_2, the shrunk name the app was built with for Apache HttpClient's
// ClientProtocolException (org.apache.http.client.ClientProtocolException), an IOException.
package org.a.a.b;

public class c_2 extends org.apache.http.client.ClientProtocolException {

	public c_2(Throwable cause) {
		super(cause);
	}
}
